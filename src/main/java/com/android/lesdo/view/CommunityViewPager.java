/*
 * Adds nothing to ViewPager; the two constructors pass straight through so the class can be
 * inflated from layout XML.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The legacy community host's pages. */
public class CommunityViewPager extends ViewPager {
    public CommunityViewPager(Context context) {
        super(context);
    }

    public CommunityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
