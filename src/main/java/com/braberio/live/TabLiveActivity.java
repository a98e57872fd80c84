/*
 * Shows the live tab's page: on create it lays out the screen, puts a new TabLiveFragment into
 * fl_tab_live and calls statusBarVisi, and back presses go to CommonUtils.back instead of the
 * default handling.
 */
package com.braberio.live;

import android.os.Bundle;

import com.android.braberio.R;
import com.android.braberio.activity.BaseActivity;
import com.android.lesdo.util.CommonUtils;
import com.braberio.live.fragments.TabLiveFragment;

/**
 * The live tab of BrabeRioTabActivity: hosts TabLiveFragment (live and follow pages).
 */
public class TabLiveActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        CommonUtils.back(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_live);
        // It uses replace, not add, so after a recreate the fragment restored into fl_tab_live is
        // swapped for the new one rather than stacked under it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_tab_live, TabLiveFragment.Companion.newInstance()).commit();
        statusBarVisi();
    }
}
