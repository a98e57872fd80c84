/*
 * Shows the posts created by one user, who is chosen by the uid in the launch intent. Callers go
 * through Launcher.launch, which stores the uid under uidKey, and onCreate reads it back with the
 * same key. onCreate then puts one of two fragments into fl_container, depending on whether that
 * uid belongs to the signed-in user. The close image only finishes the activity.
 */
package com.braberio.mine.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.android.braberio.R
import com.android.braberio.activity.fragment.community.DynamicMainCreateFragment
import com.android.braberio.activity.fragment.community.DynamicUserCreateFragment
import com.android.lesdo.util.UserSession
import com.braberio.base.activity.BraberioBaseActivity

class SocialPublishedActivity : BraberioBaseActivity() {

    companion object Launcher {

        val uidKey: String
            get() = "uid"

        /**
         * A null uid returns without starting anything, so the activity is never started without
         * its uid extra.
         */
        fun launch(ctx: Context, uid: String?) {
            if (uid == null)
                return
            val intent = Intent(ctx, SocialPublishedActivity::class.java)
            intent.putExtra(uidKey, uid)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_published)
        val uid = intent.getStringExtra(uidKey)
        // the current user's own posts use the main fragment, anyone else's the user fragment
        if (UserSession.getInstance().isCurrentUser(uid)) {
            val ldmFragment = DynamicMainCreateFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, ldmFragment).show(ldmFragment).commit()
            // commit only schedules the transaction, so this hint is set on the fragment before
            // the transaction has run; both branches do the same.
            ldmFragment.setUserVisibleHint(true)
        } else {
            val userCreateFragment = DynamicUserCreateFragment.newInstance(uid)
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, userCreateFragment).show(userCreateFragment).commit()
            userCreateFragment.setUserVisibleHint(true)
        }
        findViewById<ImageView?>(R.id.img_close)?.setOnClickListener { onCloseClick(this@SocialPublishedActivity, it) }
    }

    private fun onCloseClick(act: SocialPublishedActivity, view: View) {
        act.finish()
    }
}
