/*
 * Gives the screen's width and height in pixels from the application's display metrics;
 * screenWidth is the same as getScreenWidth.
 */
package com.android.lesdo.utilcode.util;

import com.xabber.android.data.Application;

/** The screen's size in pixels. */
public class ScreenUtils {
    public static int getScreenWidth() {
        return Application.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Application.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }
}
