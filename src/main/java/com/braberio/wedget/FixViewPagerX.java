/*
 * A ViewPager whose touch interception and touch handling catch any exception from the base class.
 * They print the stack trace and report the event as not handled instead of letting the exception
 * propagate.
 */
package com.braberio.wedget;


import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class FixViewPagerX extends ViewPager {
    public FixViewPagerX(@NonNull Context context) {
        super(context);
    }

    public FixViewPagerX(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
