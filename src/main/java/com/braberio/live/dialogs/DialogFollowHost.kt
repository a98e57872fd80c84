/*
 * A centred dialog shown when the viewer leaves a room. initViews sets the title and button words
 * and wires both buttons. showWithAction stores the two actions, loads the anchor's head thumbnail
 * and shows the dialog. Each button dismisses first and then runs its action, so the dialog is
 * already closed when the action runs.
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
 * Leaving a room whose anchor the viewer does not follow: follow and leave, or just leave.
 */
class DialogFollowHost(val activity: Activity) : DialogBaseCenter(activity) {

    /**
     * Both are set again by every showWithAction; a null action makes its button only close the
     * dialog.
     */
    private var mFollow: Runnable? = null
    private var mExit: Runnable? = null
    private lateinit var head: ImageView

    override fun getLayoutId(): Int = R.layout.dialog_live_host

    override fun initViews(root: View) {
        head = root.findViewById(R.id.iv_head)
        root.findViewById<TextView>(R.id.text_title)?.setText(R.string.live_follow_host_title)
        root.findViewById<TextView>(R.id.text_confirm)?.apply {
            setText(R.string.live_follow_host_confirm)
            setOnClickListener { dismiss(); mFollow?.run() }
        }
        root.findViewById<TextView>(R.id.text_cancel)?.apply {
            setText(R.string.live_follow_host_cancel)
            setOnClickListener { dismiss(); mExit?.run() }
        }
    }

    /**
     * head is set only in initViews, so that must have run before this call or the lateinit read
     * throws.
     */
    fun showWithAction(hostPicMD5: String?, follow: Runnable?, exit: Runnable?) {
        mFollow = follow
        mExit = exit
        // hostPicMD5 goes to ImageUrlUtil.thumbnail as given, null included.
        BraberioImage.loadImage(head, ImageUrlUtil.thumbnail(hostPicMD5), 0, 0, false)
        show()
    }
}
