/*
 * Forwards a click to onNoMultiClick only when more than 2000 ms have passed since the last
 * accepted click on a view with the same id. An id never clicked before is always accepted.
 */
package com.android.lesdo.view;

import android.util.SparseArray;
import android.view.View;

/**
 * 控件重复点击拦截
 */


public abstract class NoMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * The table is static and shared by every instance, so listeners on views with the same id
     * throttle each other.
     */
    private static SparseArray<Long> lastClickViewArray = new SparseArray<>();

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long lastClickTime = lastClickViewArray.get(v.getId(), -1L);
        if((currentTime-lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickViewArray.put(v.getId(),currentTime);
            onNoMultiClick(v);
        }
    }

    public abstract void onNoMultiClick(View v);
}
