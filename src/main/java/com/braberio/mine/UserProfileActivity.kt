/*
 * Opens a user's profile screen. open and createIntent put the target id into the intent. On first
 * creation, onCreate places a UserProfileFragment in fl_container. The fragment gets the MINE type
 * when isCurrentUser accepts the id, and GUEST otherwise.
 */
package com.braberio.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.lesdo.R
import com.android.lesdo.util.ex.isCurrentUser
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.bean.profile.ProfileType

open class UserProfileActivity : BraberioBaseActivity() {

    /**
     * The id is read from the intent once, on first use. It is null when the extra is missing.
     */
    private val targetId: String? by lazy { intent?.getStringExtra(PARAMS_TARGET_ID) }

    companion object {

        private const val PARAMS_TARGET_ID = "params_target_id"

        fun open(context: Context?, targetId: String?) {
            context?.startActivity(createIntent(context, targetId))
        }

        fun createIntent(context: Context?, targetId: String?): Intent {
            val intent = Intent(context, UserProfileActivity::class.java)
            intent.putExtra(PARAMS_TARGET_ID, targetId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        initStatusBar()
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            addFragment()
        }
    }

    private fun addFragment() {
        // The same targetId goes to the fragment whichever type is chosen.
        val profileType = if (isCurrentUser(targetId)) ProfileType.MINE else ProfileType.GUEST
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, UserProfileFragment.newInstance(profileType, targetId))
                .commitAllowingStateLoss()
    }


}
