/*
 * Item decoration that adds space under rows and fills that space with a line colour. gap()
 * decides each row's height from two positions the owner sets. getItemOffsets reserves the space
 * and onDraw paints exactly that space, so the two must keep using the same gap().
 */
package com.android.lesdo.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;

/**
 * Dividers of a ranking list: a thin line under each row from the divider position on, and a wide
 * gap under the row at the near-divide position (0 means none).
 */
public class LiveListItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int thin;
    private final int wide;
    private int showNearDividePosition;
    /**
     * Defaults to 0, which gives every row a thin line until the owner sets a later start.
     */
    private int socialDividerPosition;

    public LiveListItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.live_line));
        // Half a dp can round to 0 px on low-density screens, so the line is at least 1 px.
        thin = Math.max(1, CommonUtils.dpToPx(context, 0.5f));
        wide = CommonUtils.dpToPx(context, 8);
    }

    public void setShowNearDividePosition(int position) {
        showNearDividePosition = position;
    }

    public void setSocialDividerItemDecorationPosition(int position) {
        socialDividerPosition = position;
    }

    private int gap(int position) {
        // A row being removed reports NO_POSITION (-1) and gets no gap.
        if (position < 0) return 0;
        // The wide gap wins over the thin line. Example: with near-divide 5 and divider 3, row 2
        // gets 0, rows 3 and 4 get thin, row 5 gets wide and row 6 gets thin.
        if (position != 0 && position == showNearDividePosition) return wide;
        return position >= socialDividerPosition ? thin : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = gap(parent.getChildAdapterPosition(view));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int gap = gap(parent.getChildAdapterPosition(child));
            if (gap > 0) {
                // The rectangle covers the strip reserved under the child, inside the list's
                // horizontal padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + gap, paint);
            }
        }
    }
}
