/*
 * Makes every tab screen that extends it draw edge to edge under a see-through status bar with
 * dark status icons.
 */
package com.android.lesdo.activity;

import android.app.TabActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/** The tab host screen of the main tabs: a TabActivity drawn under a transparent status bar with dark icons. */
@SuppressWarnings("deprecation")
public abstract class StatusTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content extends under the status bar while the layout insets stay fixed.
        // LIGHT_STATUS_BAR turns the icons dark so they can be seen on a light page.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
