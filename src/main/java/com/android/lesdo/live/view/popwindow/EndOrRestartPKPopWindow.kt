/*
 * A full-screen popup for an anchor during or after a PK, with both anchors' heads and names side
 * by side. The type picks the texts: PKING offers quit or continue, and any other value gives the
 * after-PK choices plus a cancel button. The caller supplies the button actions through the
 * listener setters. setCancelListener also starts a 15-second countdown that clicks cancel itself
 * at zero. Dismissing stops that countdown, and setCantDismiss keeps the popup open until a button
 * is used.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.live.model.EndOrRestartPopInfo
import com.android.lesdo.view.NoMultiClickListener
import com.braberio.utils.BraberioImage

/**
 * The PK popups of an anchor, both anchors side by side. PKING: while the PK runs, leave it (left)
 * or go on (right). RESTART: the PK has ended; end the link (left), play again (right) or cancel the
 * PK, which the countdown also does when nobody chooses.
 */
class EndOrRestartPKPopWindow @JvmOverloads constructor(
    activity: Activity,
    left: EndOrRestartPopInfo,
    right: EndOrRestartPopInfo,
    type: Int = RESTART
) : PopupWindow(activity) {
    private val root: View = View.inflate(activity, R.layout.pop_live_pk_end, null)
    private val tvLeft: TextView = root.findViewById(R.id.tv_pk_left)
    private val tvRight: TextView = root.findViewById(R.id.tv_pk_right)
    private val tvCancel: TextView = root.findViewById(R.id.tv_pk_cancel)
    private val tvCountdown: TextView = root.findViewById(R.id.tv_pk_countdown)
    private var timer: CountDownTimer? = null

    init {
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // ColorDrawable(0) is a fully clear background.
        setBackgroundDrawable(ColorDrawable(0))
        bindSide(left, R.id.iv_pk_left_head, R.id.tv_pk_left_name)
        bindSide(right, R.id.iv_pk_right_head, R.id.tv_pk_right_name)
        val title = root.findViewById<TextView>(R.id.tv_pk_title)
        // Any type other than PKING, not only RESTART, gets the ended-PK texts.
        if (type == PKING) {
            title.text = "PK进行中，现在退出算作失败"
            tvLeft.text = "退出PK"
            tvRight.text = "继续PK"
        } else {
            title.text = "PK结束"
            tvLeft.text = "结束连麦"
            tvRight.text = "再来一局"
            // Only the ended-PK form shows cancel; in the PKING form it keeps the visibility the
            // layout gives it.
            tvCancel.visibility = View.VISIBLE
        }
    }

    private fun bindSide(info: EndOrRestartPopInfo, headId: Int, nameId: Int) {
        // headUrls may hold several comma-separated entries and only the first is loaded, so "a,b"
        // loads a; a null headUrls passes null to thumbnail.
        BraberioImage.loadCircle(root.findViewById<ImageView>(headId), ImageUrlUtil.thumbnail(info.headUrls?.split(",")?.firstOrNull()))
        root.findViewById<TextView>(nameId).text = info.userName
    }

    /** A popup that can't be dismissed stays until one of its buttons is chosen. */
    fun setCantDismiss(cantDismiss: Boolean) {
        // Clearing focusable as well as outside touch keeps both the back key and outside taps
        // from closing it.
        isFocusable = !cantDismiss
        isOutsideTouchable = !cantDismiss
    }

    fun setLeftClickListner(listener: NoMultiClickListener): EndOrRestartPKPopWindow {
        tvLeft.setOnClickListener(listener)
        return this
    }

    fun setRightClickListner(listener: NoMultiClickListener): EndOrRestartPKPopWindow {
        tvRight.setOnClickListener(listener)
        return this
    }

    /** Cancelling the PK; the countdown runs it when it reaches zero unchosen. */
    fun setCancelListener(listener: NoMultiClickListener): EndOrRestartPKPopWindow {
        tvCancel.setOnClickListener(listener)
        // Stops any earlier countdown so a second call doesn't leave two timers running.
        cancelCountDown()
        tvCountdown.visibility = View.VISIBLE
        timer = object : CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            override fun onTick(left: Long) {
                // Seconds are rounded up: 14,200 ms left shows 15.
                tvCountdown.text = "${(left + 999) / 1000}s后自动取消"
            }

            override fun onFinish() {
                // Cleared first, so a cancelCountDown inside a dismiss run by the cancel listener
                // finds nothing left to stop.
                timer = null
                // Runs the cancel listener as if it were tapped, so a timeout and a tap take the
                // same path.
                tvCancel.performClick()
            }
        }.start()
        return this
    }

    fun cancelCountDown() {
        timer?.cancel()
        timer = null
    }

    override fun dismiss() {
        // Stops the countdown so it can't click cancel after the popup is gone.
        cancelCountDown()
        super.dismiss()
    }

    companion object {
        val PKING = 1
        const val RESTART = 0
        /**
         * Length of the auto-cancel countdown, 15 seconds.
         */
        private const val COUNTDOWN_MILLIS = 15_000L
    }
}
