/*
 * Hosts CollectCardFragment under a title bar whose back button closes the screen.
 */
package com.android.lesdo.activity;

import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.profile.CollectCardFragment;

/**
 * The user's collected cards (the mine drawer's collects row): a title bar over CollectCardFragment.
 */
public class CollectCardAdvancedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_card);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // After a recreation, the fragment manager restores the fragment by itself. Adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_collect, new CollectCardFragment()).commit();
        }
    }
}
