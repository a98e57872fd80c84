/*
 * Spaces RecyclerView items in rows of itemNum: each item gets itemSpace below it, and a left gap
 * of itemSpace except at the start of each row.
 */
package com.android.braberio.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private int itemSpace;
    private int itemNum;

    public RecyclerItemDecoration(int itemValue, int itemNum) {
        this.itemSpace = itemValue;
        this.itemNum = itemNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = itemSpace;

        // With itemNum 3, positions 0, 3 and 6 get a left offset of 0, and every other position
        // gets itemSpace.
        if (parent.getChildLayoutPosition(view) % itemNum == 0) {
            outRect.left = 0;
        } else {
            outRect.left = itemSpace;
        }

    }
}
