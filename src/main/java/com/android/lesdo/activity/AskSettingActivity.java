/*
 * Hosts AskMessageSettingFragment in a single-fragment layout, replacing whatever occupies
 * R.id.contenter on each create, and ignores the back key.
 */
package com.android.lesdo.activity;

import android.os.Bundle;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.AskMessageSettingFragment;

/**
 * 问答设置界面
 */
public class AskSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, AskMessageSettingFragment.newInstance()).commit();
    }

    @Override
    public void onBackPressed() {
    }
}
