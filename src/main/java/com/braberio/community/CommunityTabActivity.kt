/*
 * A FragmentActivity whose only job is to place the community fragment into its layout container.
 */
package com.braberio.community

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.android.braberio.R

/** The community tab of BrabeRioTabActivity (tab TWO): hosts CommunityTabFragment. */
class CommunityTabActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_tab)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_community_tab, CommunityTabFragment())
                .commit()
        }
    }
}
