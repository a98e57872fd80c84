/*
 * A ViewPager whose touch interception swallows IllegalArgumentException.
 */
package com.android.braberio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of zoomable pictures: a pinch inside a PhotoView can make the pager's touch handling
 * throw, which is caught here so the gesture goes on.
 */
public class PhotoViewViewPager extends ViewPager {
    public PhotoViewViewPager(Context context) {
        super(context);
    }

    public PhotoViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not take this event, so it keeps going to the page's
            // child view.
            return false;
        }
    }
}
