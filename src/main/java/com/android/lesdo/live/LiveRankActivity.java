/*
 * Shows a LiveRankFragment inside fl_live_rank, with the tab taken from the intent's type extra;
 * the title's back button just finishes the screen.
 */
package com.android.lesdo.live;

import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;
import com.android.lesdo.live.fragment.LiveRankFragment;

/**
 * The anchor ranking: the "type" extra picks the list, 0 the day ranking (tab 6), 2 the month
 * ranking (tab 2).
 */
public class LiveRankActivity extends BaseActivity {
    /**
     * The tab used when type is 0 or absent, since getIntExtra falls back to 0.
     */
    private static final int TAB_DAY = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_rank);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        int type = getIntent().getIntExtra("type", 0);
        // Runs only on first creation, because after a recreation the fragment manager restores
        // the fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Any type other than 0 passes through unchanged as the tab, e.g. type 2 opens tab 2.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_live_rank, LiveRankFragment.newInstance(type == 0 ? TAB_DAY : type, true))
                    .commit();
        }
    }
}
