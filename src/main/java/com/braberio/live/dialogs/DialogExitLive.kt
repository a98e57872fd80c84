/*
 * Shows a centered dialog asking whether to exit the live session, reusing another dialog's layout
 * with its title replaced. The caller passes the follow-up action to showWithAction; only confirm
 * runs it, while cancel just dismisses.
 */
package com.braberio.live.dialogs

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.braberio.base.dialogs.DialogBaseCenter

class DialogExitLive(val activity: Activity) : DialogBaseCenter(activity) {

    private var mNext: Runnable? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_conversation
    }

    override fun initViews(root: View) {
        val cancel = root.findViewById<View>(R.id.text_cancel)
        cancel?.setOnClickListener {
            onCancelClick(it)
        }
        val confirm = root.findViewById<View>(R.id.text_confirm)
        confirm?.setOnClickListener { onConfirmClick(it) }
        val title = root.findViewById<TextView>(R.id.text_title)
        title?.setText(R.string.live_exit_live_title)
    }

    fun showWithAction(runnable: Runnable?) {
        // Replaces any earlier action; a null action makes confirm only dismiss.
        mNext = runnable
        show()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // The dialog is dismissed before the action runs.
        dismiss()
        mNext?.run()
    }
}
