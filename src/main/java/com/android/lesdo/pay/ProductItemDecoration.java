/*
 * Insets every grid cell by the same 8 dp on all four sides.
 */
package com.android.lesdo.pay;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cells of the two-column product grid.
 */
class ProductItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    ProductItemDecoration(Context context) {
        // 8 dp in whole pixels: at density 2.75 that is 22 px, so neighbouring cells sit 44 px
        // apart and edge cells 22 px from the list's edge.
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
