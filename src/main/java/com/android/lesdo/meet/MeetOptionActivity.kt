/*
 * Each button sets its result code before finishing, so the caller's result handling sees the
 * choice. Cancel leaves the default canceled result.
 */
package com.android.lesdo.meet

import android.os.Bundle
import com.android.braberio.activity.BaseActivity
import com.android.lesdo.R

/**
 * The option sheet of a meet card: hide the user (result 28) or report them (29), which
 * MeetMainActivity carries out on the card on screen; cancel returns nothing.
 */
class MeetOptionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meet_option_activity)
        // The codes are plain numbers that the caller must match exactly.
        findViewById<android.view.View>(R.id.meet_option_hide).setOnClickListener { setResult(28); finish() }
        findViewById<android.view.View>(R.id.meet_option_report).setOnClickListener { setResult(29); finish() }
        findViewById<android.view.View>(R.id.meet_option_cancel).setOnClickListener { finish() }
    }
}
