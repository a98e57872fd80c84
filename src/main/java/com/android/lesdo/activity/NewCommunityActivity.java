/*
 * Shows NewCardFragment alone in a single-fragment layout and drops every back press, so the back
 * key never finishes this activity by itself.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.community.NewCardFragment;

public class NewCommunityActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        Intent starter = new Intent(context, NewCommunityActivity.class);
        return starter;
    }

    @Override
    public void onBackPressed() {
        //disable
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Runs on every create, so after recreation a fresh fragment replaces the one the fragment
        // manager restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, NewCardFragment.newInstance()).commit();
    }
}
