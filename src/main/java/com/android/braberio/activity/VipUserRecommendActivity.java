/*
 * Shows VipUserRecommendFragment inside the single-fragment layout's contenter container. The back
 * key is overridden to do nothing.
 */
package com.android.braberio.activity;

import android.os.Bundle;

import com.android.braberio.R;
import com.android.lesdo.activity.fragment.VipUserRecommendFragment;

public class VipUserRecommendActivity extends BaseActivity {


    @Override
    public void onBackPressed() {
        //阻挡后退键
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, VipUserRecommendFragment.Companion.newInstance()).commit();

    }
}
