/*
 * Stops ancestors from taking over horizontal swipes on the banner pager. On each touch event it
 * toggles requestDisallowInterceptTouchEvent on the parent, then hands the event to the base
 * pager.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braberio.wedget.FixViewPagerX;

/**
 * 自定义 banner
 */
public class BannerViewPager extends FixViewPagerX {

    /**
     * Raw screen X of the last ACTION_DOWN; each move is measured against this point, not against
     * the previous move.
     */
    private int lastX;


    public BannerViewPager(@NonNull Context context) {
        super(context);
    }


    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当手指按下的时候
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any horizontal distance from the down point, even 1 pixel, keeps the parent
                // blocked; only an exact zero lets it intercept.
                int mIntDX = Math.abs(x - lastX);
                if (mIntDX != 0) {
                    //有横向位移，不让父类拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //无横向位移，允许父类拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Whichever branch ran, the event always continues to the base pager.
        return super.dispatchTouchEvent(ev);
    }
}
