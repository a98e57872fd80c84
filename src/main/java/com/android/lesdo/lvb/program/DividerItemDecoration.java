/*
 * Draws a divider drawable under each visible RecyclerView row. getItemOffsets reserves the
 * divider's intrinsic height below every item, and onDraw paints the divider into that gap through
 * drawVertical. Because both read the same mDivider field, a drawable swapped in through
 * setDrawable changes the reserved space and the painted line together.
 */
package com.android.lesdo.lvb.program;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;


    public DividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_program);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // The loop stops one short of the last visible child, which is drawn separately below. For
        // example, with 5 children, indices 0 to 3 get the inset line and index 4 gets the
        // full-width one.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom();
            final int bottom = top + mDivider.getIntrinsicHeight();
            // Inner dividers start at a fixed 20 px from the left edge, regardless of padding.
            final int left = 20;// 内部分割线左侧留出间距
            final int right = child.getRight();// 画线的宽度
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        // With exactly one visible child, the loop above runs zero times and this block is
        // skipped, so no divider is painted at all.
        if (childCount > 1) {
            View view = parent.getChildAt(childCount - 1);
            // The bottom divider starts at the parent's left padding instead of the 20 px inset,
            // so it spans wider than the inner ones.
            final int left = parent.getPaddingLeft();
            final int top = view.getBottom();
            final int bottom = top + mDivider.getIntrinsicHeight();
            final int right = view.getRight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Every item, the last one included, gets this bottom gap, which matches where
        // drawVertical paints.
        outRect.bottom = mDivider.getIntrinsicHeight();
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);

    }

    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }


}
