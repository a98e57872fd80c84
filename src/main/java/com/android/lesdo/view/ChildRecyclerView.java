/*
 * RecyclerView that keeps at most one decoration added through the single-argument
 * addItemDecoration, replacing the previous one on each call so repeated setup does not stack
 * decorations.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChildRecyclerView extends RecyclerView {

    private RecyclerView.ItemDecoration mItemDecoration;

    public ChildRecyclerView(Context context) {
        super(context);
    }


    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // keeps only one decoration: the previous one is removed before adding
    @Override
    public void addItemDecoration(ItemDecoration decoration) {
        // Only decorations added through this overload are tracked; ones added with the index
        // overload are never removed here.
        if (mItemDecoration != null) {
            removeItemDecoration(mItemDecoration);
        }
        // Passing the same decoration again removes it and adds it back, so it is still present
        // only once.
        mItemDecoration = decoration;
        super.addItemDecoration(decoration);
    }

}
