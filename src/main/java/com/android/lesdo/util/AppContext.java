/*
 * Returns the Application singleton as a Context, and builds rounded GradientDrawables for follow
 * buttons from it; both drawables read the display density through that context.
 */
package com.android.lesdo.util;

import android.content.Context;

import com.xabber.android.data.Application;

/** The application context for code that has no context of its own (protocols, preferences, statistics). */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return Application.getInstance();
    }

    /** A follow button's background: filled with this colour. */
    public static android.graphics.drawable.Drawable getFollowBackground(int color) {
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(color);
        // Corner radius of 12 dp in pixels, e.g. 36 px at density 3.0; both button states share it
        // so they line up.
        bg.setCornerRadius(12 * getContext().getResources().getDisplayMetrics().density);
        return bg;
    }

    /** A followed button's background: an outline of this colour. */
    public static android.graphics.drawable.Drawable getFollowedBackground(int color) {
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        // Stroke width is 1 dp truncated to whole pixels: density 2.75 gives 2 px.
        bg.setStroke((int) getContext().getResources().getDisplayMetrics().density, color);
        bg.setCornerRadius(12 * getContext().getResources().getDisplayMetrics().density);
        return bg;
    }
}
