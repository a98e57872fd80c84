/*
 * Draws grid dividers for a RecyclerView laid out by a GridLayoutManager or a
 * StaggeredGridLayoutManager. The drawable comes either from the theme's list divider or from the
 * caller. getItemOffsets reserves space on the right and below each item. It drops the bottom
 * inset for items the position math places in the last row, and the right inset for items in the
 * last column. onDraw then paints a one-pixel horizontal strip under every attached child and a
 * one-pixel vertical strip to its right. Both steps read the shared divider drawable.
 */
package com.android.braberio.pay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds only the theme's listDivider attribute, so the first constructor reads it at index 0.
     */
    private static final int[] ATTRS = new int[]{
        android.R.attr.listDivider
    };

    /**
     * Gives the inset sizes in getItemOffsets (intrinsic width and height) and is what onDraw
     * paints, so it must be non-null before either runs.
     */
    private Drawable divider;

    /**
     * 默认分割线：使用系统 listDivider
     *
     * @param context
     */
    public DividerGridItemDecoration(Context context) {
        // Resolves the attribute against the context's theme; the TypedArray is recycled right
        // after reading because it is a pooled object that must not be used afterwards.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param divider
     */
    public DividerGridItemDecoration(Context context, Drawable divider) {
        // The drawable is kept as passed; a null here fails later, on the first inset or draw call
        // that dereferences it.
        this.divider = divider;
    }


    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any other or missing layout manager; the row and column checks never take a
        // modulo by it, since they only do arithmetic inside the same two grid branches.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * 是否为最后一列
     * @param parent
     * @param pos 位置
     * @param spanCount 列数
     * @param childCount 视图总数
     * @return
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                   int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            // With 3 spans, positions 2, 5 and 8 give (pos + 1) % 3 == 0 and count as the last
            // column; the test counts positions, not the span sizes of items.
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // A vertical staggered grid lays its spans across as columns, so it uses the same
            // modulo test as the plain grid.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // For a horizontal staggered grid the last column is the final group: with 10 items
                // and 3 spans, 10 - 1 = 9, so only position 9 counts; with 9 items it starts at 6.
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                if (pos >= childCount) // 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        // Any other layout manager, or a position not matched above, reports false.
        return false;
    }

    /**
     * 是否为最后一行
     * @param parent
     * @param pos 位置
     * @param spanCount 列数
     * @param childCount 视图总数
     * @return
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 10 items in 3 columns, 10 - ((10 - 1) % 3 + 1) = 9, so only position 9 is in the
            // last row; when the count divides evenly, as 9 items, the last row starts at 6 and the
            // final full row is treated as last.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // In a horizontal staggered grid the spans run down as rows, so the last row is every
            // spanCount-th position, such as 2, 5 and 8 for 3 spans.
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Same last-group formula as the grid branch above: for 7 items in 2 spans the
                // cutoff is 7 - ((7 - 1) % 2 + 1) = 6, so only position 6 is last-row.
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // StaggeredGridLayoutManager 且横向滚动
                if ((pos + 1) % spanCount == 0) {
                    // 如果是最后一行，则不需要绘制底部
                    return true;
                }
            }
        }
        return false;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // getChildCount counts only attached views, so strips are drawn for the items on screen,
        // not for the whole adapter.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The strip runs past the right margin by the divider's intrinsic width, so it also
            // covers the gap reserved to the item's right, where the vertical strip sits.
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            // Starts just below the bottom margin, inside the inset that getItemOffsets reserves
            // under the item.
            final int top = child.getBottom() + params.bottomMargin;
            // 横线固定 1px 高
            final int bottom = top + 1;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);


            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Spans the child's full height including its top and bottom margins, and begins just
            // right of its right margin.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            // 竖线固定 1px 宽
            final int right = left + 1;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // Uses the adapter's item count, not the attached child count, so the last row and column
        // are judged against the whole data set; getAdapter must return non-null here.
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();

        // The last-row test wins: with 9 items in 3 columns, position 8 is in both the last row
        // and the last column, yet it still gets a right inset of the divider width and no bottom
        // inset.
        if (isLastRow(parent, itemPosition, spanCount, itemCount)) {// 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount,
                itemCount)) {// 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Every other item reserves the divider's width on its right and its height below;
            // left and top edges are never inset.
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views; horizontal strips go first and vertical strips are
        // drawn over them where they cross.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
