/*
 * Helpers for screens that control the status bar: its height in pixels, a transparent bar with
 * content drawn beneath it or a white one, and dark or light icons. Each setter changes only the
 * window decor's system UI flags or the status bar color.
 */
package com.android.lesdo.activity;

import android.graphics.Color;
import android.view.View;

import com.xabber.android.data.Application;

/** A screen that draws under the status bar: its height, a transparent or white bar, light or dark icons. */
public abstract class StatusBaseActivity extends BaseActivity {

    /**
     * getIdentifier returns 0 when the platform has no such dimen, and the height is then reported
     * as 0.
     */
    public static int getStatusBarHeight() {
        int id = Application.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Application.getInstance().getResources().getDimensionPixelSize(id) : 0;
    }

    /** Transparent bar over the content (laid out full screen), or a white one. */
    public void setStatusBarColor(boolean transparent) {
        View decor = getWindow().getDecorView();
        if (transparent) {
            // ORing in the flags keeps the ones already set. LAYOUT_FULLSCREEN lets content run
            // under the bar, so such screens need getStatusBarHeight to pad their top.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // The white branch does not clear the layout flags a previous transparent call set.
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /** Dark icons on a light bar, or light icons on a dark one. */
    public void setStatusBarIconColor(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the LIGHT_STATUS_BAR bit is set or cleared; every other flag is kept as it was.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
