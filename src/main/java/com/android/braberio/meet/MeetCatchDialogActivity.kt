/*
 * Shows a dialog-styled screen for a MeetCatchRes passed in through the launch intent, and picks
 * which buttons to show from its causeType. Callers open it with start() to get a result back.
 * Only the confirm button reports RESULT_OK; every other way of closing leaves the default
 * canceled result.
 */
package com.android.braberio.meet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.android.braberio.R
import com.android.braberio.activity.BaseActivity
import com.android.lesdo.meet.vo.MeetCatchRes
import kotlinx.android.synthetic.main.meet_catch_dialog_activity.*

class MeetCatchDialogActivity : BaseActivity() {

    private fun setupDialogContent() {
        // The extra must have been put under MEET_CATCH, as start() does, and it is read before
        // any view is touched.
        val meetCatchDialog = intent.getParcelableExtra<MeetCatchRes>(MEET_CATCH)

        tv_msg.text = meetCatchDialog.remindStr
        // All three buttons are hidden first, so a causeType other than 0, 1 or 2 shows only the
        // message with no button.
        dialog_cancel.visibility = View.GONE
        dialog_ok.visibility = View.GONE
        dialog_single.visibility = View.GONE

        when (meetCatchDialog.causeType) {
            // Type 0 is a two-button choice, while types 1 and 2 show one acknowledgment button
            // whose label differs.
            0 -> {
                dialog_cancel.visibility = View.VISIBLE
                dialog_ok.visibility = View.VISIBLE
            }
            1 -> {
                dialog_single.visibility = View.VISIBLE
                dialog_single.text = "知道了"
            }
            2 -> {
                dialog_single.visibility = View.VISIBLE
                dialog_single.text = "好的"
            }
        }

        dialog_single.setOnClickListener {
            finish()
        }

        dialog_cancel.setOnClickListener {
            finish()
        }

        dialog_ok.setOnClickListener {
            // The launching intent, which still holds the MEET_CATCH extra, is returned as result
            // data, so onActivityResult can read the same MeetCatchRes.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meet_catch_dialog_activity)
        // This must run after setContentView because the synthetic view references resolve against
        // that layout.
        setupDialogContent()
    }

    companion object MeetCatchLauncher {
        const val MEET_CATCH = "meetCatchDialog"

        /**
         * The caller's onActivityResult gets requestCode back, which lets it tell this dialog's
         * result apart.
         */
        fun start(activity: Activity, meetCatchDialog: MeetCatchRes, requestCode: Int) {
            val intent = Intent(activity, MeetCatchDialogActivity::class.java)
            intent.putExtra(MEET_CATCH, meetCatchDialog)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
