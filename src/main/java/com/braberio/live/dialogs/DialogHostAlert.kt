/*
 * Uses the same layout as the follow dialog, but only the confirm button runs an action.
 * showWithAction stores that action and chooses the confirm words on each show from whether the
 * viewer already follows the anchor. It then loads the anchor's thumbnail and shows the dialog.
 */
package com.braberio.live.dialogs

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.braberio.base.dialogs.DialogBaseCenter
import com.braberio.utils.BraberioImage

/**
 * The anchor calls the viewer back: coming back (and following, when the viewer does not follow
 * yet) runs the action; cancelling only closes the dialog.
 */
class DialogHostAlert(val activity: Activity) : DialogBaseCenter(activity) {

    /**
     * Replaced on every show; the confirm button runs it after dismissing.
     */
    private var mNext: Runnable? = null
    private lateinit var head: ImageView
    private lateinit var confirm: TextView

    override fun getLayoutId(): Int = R.layout.dialog_live_host

    override fun initViews(root: View) {
        head = root.findViewById(R.id.iv_head)
        root.findViewById<TextView>(R.id.text_title)?.setText(R.string.live_host_alert_title)
        // Cancel only dismisses and never runs mNext.
        root.findViewById<View>(R.id.text_cancel)?.setOnClickListener { dismiss() }
        confirm = root.findViewById(R.id.text_confirm)
        confirm.setOnClickListener { dismiss(); mNext?.run() }
    }

    fun showWithAction(hostPicMD5: String?, hasFollowed: Boolean, runnable: Runnable?) {
        mNext = runnable
        // true gives the come-back words and false the follow words; the same runnable runs either
        // way, and only the words differ.
        confirm.setText(if (hasFollowed) R.string.live_host_alert_back else R.string.live_host_alert_follow)
        BraberioImage.loadImage(head, ImageUrlUtil.thumbnail(hostPicMD5), 0, 0, false)
        show()
    }
}
