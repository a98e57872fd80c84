/*
 * Shows the guard rules layout with a back button that closes the screen.
 */
package com.android.lesdo.activity;

import android.os.Bundle;

import com.android.lesdo.R;

/**
 * The guard rules, opened from the guard popup of a live room.
 */
public class GuardRulesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_rules);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
    }
}
