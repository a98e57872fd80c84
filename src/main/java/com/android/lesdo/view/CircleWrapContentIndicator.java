/*
 * Paints the page dots itself in onDraw instead of using child views. setViewPager, the page
 * listener and the data set observer only ask for a redraw, and each draw reads the page count and
 * the current page from the pager.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one a page, the current page's dot filled. It follows the pager's
 * page changes, and its data set observer redraws it when the adapter's page count changes.
 */
public class CircleWrapContentIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public CircleWrapContentIndicator(Context context) {
        this(context, null);
    }

    public CircleWrapContentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // an endless banner pager (BannerPagerAdapter) has one dot for each banner
        int count = viewPager.getAdapter() instanceof com.android.braberio.global.provider.BannerPagerAdapter
                ? ((com.android.braberio.global.provider.BannerPagerAdapter) viewPager.getAdapter()).getRealCount()
                : viewPager.getAdapter().getCount();
        // A single page, or none, draws no dots.
        if (count <= 1) {
            return;
        }
        // The dot radius is a quarter of the height, and centres are 3 radii apart, so the gaps
        // are one radius wide; the row is centred. Example: width 100 and height 20 with 3 dots
        // give radius 5 and centres at 35, 50 and 65.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // The current item modulo count maps an endless banner's position onto its dot, e.g.
            // item 7 of 3 banners lights dot 1; the other dots are half-transparent white.
            paint.setColor(i == viewPager.getCurrentItem() % count ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            canvas.drawCircle(start + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
