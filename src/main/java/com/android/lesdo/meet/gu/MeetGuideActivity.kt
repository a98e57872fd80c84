/*
 * Shows the meet guide and marks it as read as soon as it opens; the ok button only closes it.
 */
package com.android.lesdo.meet.gu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.braberio.activity.BaseActivity
import com.android.lesdo.R
import com.android.lesdo.meet.vo.MeetRepository

/** How the meet cards work; shown until it has been read once (MeetRepository's guide flag). */
class MeetGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meet_guide_activity)
        // Saved on open rather than on ok, so leaving with the back key still counts as read.
        MeetRepository.saveGuideConfig()
        findViewById<android.view.View>(R.id.meet_guide_ok).setOnClickListener { finish() }
    }

    companion object {
        /**
         * Starts the guide from the given activity with a plain intent and no extras.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, MeetGuideActivity::class.java))
        }
    }
}
