package com.braberio.home

import android.os.Bundle
import com.android.braberio.R
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.home.here.OnlineFragment

/**
 * The home tab of the main tabs: the online users' pager.
 */
class HomeTabActivity : BraberioBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_home)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, OnlineFragment.newInstance())
                .commitAllowingStateLoss()
        }
    }
}
