/*
 * Hosts the conversation list by inflating a single-fragment layout, placing a new
 * ChatAllHistoryFragment in its container, and handing back presses to a shared helper.
 */
package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.os.Bundle;

import com.android.braberio.R;
import com.android.braberio.util.CommonUtil;

public class ConvertionListActivity extends BaseActivity {


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what back does here is decided entirely by
        // CommonUtil.handleBackPressed.
        CommonUtil.handleBackPressed((Context) this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ChatAllHistoryFragment convertionListFragment = new ChatAllHistoryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, convertionListFragment).commit();
    }
}
