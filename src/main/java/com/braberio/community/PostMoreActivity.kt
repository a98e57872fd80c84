/*
 * Opens a screen that hosts a CommunityPostFragment under a title bar, whose back control acts
 * like the system back. start() launches it from a Context with no extras.
 */
package com.braberio.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.braberio.R
import com.android.braberio.activity.fragment.community.CommunityPostFragment
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.wedget.TitleBarView

class PostMoreActivity : BraberioBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PostMoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_more)
        initStatusBar()
        findViewById<TitleBarView>(R.id.titleBar)?.apply {
            setOnBackListener { onBackPressed() }
            setBarTitle("帖文")
        }
        // A fresh fragment is added only on first create; on recreation the one restored from
        // saved state is kept.
        if (savedInstanceState == null) {
            // The fragment restored with saved state is kept on recreation, so adding only on
            // first create avoids two stacked copies.
            addFragment()
        }
    }

    private fun addFragment() {
        // commitAllowingStateLoss lets the add run even after state is saved, at the risk that
        // this add is not restored later.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_post_container, CommunityPostFragment.create())
            .commitAllowingStateLoss()
    }
}
