/*
 * Applies a white status bar colour after BaseActivity's own setup, so every subclass starts with
 * it.
 */
package com.android.braberio.activity;

import android.graphics.Color;
import android.os.Bundle;

/** A screen with a white status bar and dark icons. */
public abstract class WhiteStatusBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
    }
}
