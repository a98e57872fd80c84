/*
 * Shows one dot view per page under a ViewPager. setViewPager hooks page changes to recolour the
 * dots and builds them once. The caller registers getDataSetObserver on the adapter so the dots
 * are rebuilt when the page count changes. createDots sizes, spaces and adds the dots, and
 * selectDot repaints every dot with a fresh oval.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The dots under a ViewPager: one a page, the current page's dot dark. The pager's adapter tells it
 * when the page count changes through {@link #getDataSetObserver()}.
 */
public class CircleIndicator extends LinearLayout {
    private ViewPager viewPager;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createDots();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Each call adds another page listener to the pager; if no adapter is set yet, the row stays
     * empty until the observer fires.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        createDots();
    }

    /** Marks this dot as the current one. */
    public void setCurrentSelected(int position) {
        selectDot(position);
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    private void createDots() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // A dot is 6 dp in pixels, with half of that as margin on each side: at density 3 a dot is
        // 18 px wide, with 9 px to its left and right.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        selectDot(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // A position outside the dots leaves all of them light.
            d.setColor(i == position ? 0xFF555555 : 0xFFCCCCCC);
            getChildAt(i).setBackground(d);
        }
    }
}
