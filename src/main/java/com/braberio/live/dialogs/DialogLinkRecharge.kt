/*
 * Shows a centered dialog prompting the user to recharge, reusing another layout whose title, body
 * and button labels are all overwritten in initViews. The body text depends on
 * LiveRechargeManager.isAcVersion(). showWithAction stores the action, and only the confirm button
 * runs it after dismissing; cancel just closes.
 */
package com.braberio.live.dialogs

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.braberio.base.dialogs.DialogBaseCenter
import com.braberio.live.recharge.LiveRechargeManager

class DialogLinkRecharge(val activity: Activity) : DialogBaseCenter(activity) {

    /**
     * Never cleared after use, so a later confirm runs the same action again unless showWithAction
     * replaces it.
     */
    private var mNext: Runnable? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_upload_no_human
    }

    override fun initViews(root: View) {
        val cancel = root.findViewById<View>(R.id.text_cancel)
        cancel?.setOnClickListener {
            onCancelClick(it)
        }
        val confirm = root.findViewById<View>(R.id.text_confirm)
        confirm?.setOnClickListener { onConfirmClick(it) }
        val title = root.findViewById<TextView>(R.id.text_title)
        title?.setText(R.string.live_dialog_link_title)
        // Because the check runs inside initViews, the body shows whichever isAcVersion() result
        // holds when the views are set up.
        if (LiveRechargeManager.isAcVersion()) {
            val content = root.findViewById<TextView>(R.id.text_content)
            content?.setText(R.string.live_dialog_link_content_ac)
        } else {
            val content = root.findViewById<TextView>(R.id.text_content)
            content?.setText(R.string.live_dialog_link_content)
        }
        // These are the same views that received the click listeners above; only their labels
        // change here, to close and pay.
        val cancelTxt = root.findViewById<TextView>(R.id.text_cancel);
        cancelTxt?.setText(R.string.close)
        val confirmTxt = root.findViewById<TextView>(R.id.text_confirm)
        confirmTxt?.setText(R.string.live_gift_pay)
    }

    fun showWithAction(runnable: Runnable?) {
        mNext = runnable
        show()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * The dialog is dismissed first, then the stored action runs if one was set.
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        mNext?.run()
    }
}
