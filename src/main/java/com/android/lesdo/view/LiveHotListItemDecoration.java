package com.android.lesdo.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 间隙item间隔
 */
public class LiveHotListItemDecoration extends RecyclerView.ItemDecoration{

    private int spacingInside ;
    private int spacingSide ;
    private int startPosition ;//第一个item的位置
    private int spanCount;

    public LiveHotListItemDecoration(int spanCount, int startPosition, int spacingSide, int spacingInside) {
        this.spanCount = spanCount;
        this.startPosition = startPosition;
        this.spacingSide = spacingSide;
        this.spacingInside = spacingInside;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Positions before startPosition (such as a header) get no offsets; the columns are
        // counted from startPosition.
        int pos = parent.getChildAdapterPosition(view);
        if(pos < startPosition) return ;

        // With spanCount 3, items 0, 3, 6 (counted from startPosition) take the outer spacing on the left and 2, 5, 8 on
        // the right; the middle column gets spacingInside on both sides.
        int column = (pos - startPosition) % spanCount;
        if(column == 0 ){
            outRect.left = spacingSide ;
            outRect.right = spacingInside ;
        }else if(column == spanCount -1 ){
            outRect.left = spacingInside ;
            outRect.right = spacingSide ;
        } else{
            outRect.left = outRect.right = spacingInside ;
        }
    }
}
