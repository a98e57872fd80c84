/*
 * A center dialog that back or an outside tap cannot close; its confirm button dismisses it, and
 * the dismiss listener then runs the action given to showWithAction. showWithAction writes to the
 * lateinit head and name, so initViews must have run first.
 */
package com.braberio.live

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.live.model.EnterLiveInfo
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.braberio.base.dialogs.DialogBaseCenter
import com.braberio.utils.BraberioImage

/**
 * The anchor ended the live while the viewer watched: the anchor's head and name, and closing
 * runs the action (the room leaves).
 */
class LiveFinishDialog(val activity: Activity) : DialogBaseCenter(activity) {

    private var mNext: Runnable? = null
    private lateinit var head: ImageView
    private lateinit var name: TextView

    override fun getLayoutId(): Int = R.layout.dialog_live_host

    override fun initViews(root: View) {
        head = root.findViewById(R.id.iv_head)
        name = root.findViewById(R.id.text_content)
        root.findViewById<TextView>(R.id.text_title)?.setText(R.string.live_finish_title)
        // With cancel hidden, the confirm button is the only way out, and it leads to the action.
        root.findViewById<View>(R.id.text_cancel)?.visibility = View.GONE
        root.findViewById<View>(R.id.text_confirm)?.setOnClickListener { dismiss() }
        // Runs on every dismiss, so the action runs however the dialog is closed.
        setOnDismissListener { mNext?.run() }
        setCancelable(false)
    }

    fun showWithAction(info: EnterLiveInfo?, runnable: Runnable?) {
        // Stored before show so the dismiss listener finds it; with a null runnable, closing does
        // nothing more.
        mNext = runnable
        name.text = info?.liveUserName ?: ""
        // A null info gives an empty name and a thumbnail request for a null id.
        BraberioImage.loadImage(head, ImageUrlUtil.thumbnail(info?.headPicIdMD5), 0, 0, false)
        show()
    }
}
