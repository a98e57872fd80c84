/*
 * A full-screen popup for asking the anchor for a mic link. It opens in the apply state with the
 * post button, where popType 0 and 1 differ only in title, or it opens straight in the wait state
 * when popType is LIAN_MAI_ING. updateUIForWaitPost switches to waiting: it shows cancel and
 * starts a 30-second countdown that clicks cancel itself at zero. The listener set through
 * setCanclePostClickListner therefore handles both a user's cancel and a timeout. Dismissing
 * always stops the countdown.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.live.model.AudiencePopInfo
import com.android.lesdo.view.NoMultiClickListener
import com.braberio.utils.BraberioImage

/**
 * The mic-link popup of a room: a viewer applies to link with the anchor (or an anchor invites
 * another anchor), then waits for the answer while a countdown runs; cancelling ends the wait.
 */
class AudiencePopWindow(private val activity: Activity, val audiencePopInfo: AudiencePopInfo?) : PopupWindow(activity) {

    companion object {
        /** The anchor takes mic links and others are applying. */
        val LIAN_MAI_APPLICATION = 0
        /** The anchor takes mic links and nobody is applying yet. */
        val LIAN_MAI_NO_PEOPLE_APPLICATION = 1
        /** An application (or invitation) was sent; the answer is awaited. */
        val LIAN_MAI_ING = 2
        /**
         * Length of the wait countdown, in seconds.
         */
        private const val WAIT_SECONDS = 30L
    }

    /**
     * Without info the popup starts in the apply state; the private setter means only
     * updateUIForWaitPost moves it to waiting.
     */
    var popType: Int = audiencePopInfo?.popType ?: LIAN_MAI_APPLICATION
        private set
    private val root: View = View.inflate(activity, R.layout.pw_audience_lian_mai, null)
    private val textTitle: TextView = root.findViewById(R.id.tv_title)
    private val textCountdown: TextView = root.findViewById(R.id.tv_countdown)
    private val btnPost: TextView = root.findViewById(R.id.tv_post)
    private val btnCancel: TextView = root.findViewById(R.id.tv_cancel)
    private var countDown: CountDownTimer? = null
    /**
     * While true, a tap on the backdrop does not dismiss; set through setCantDismiss.
     */
    private var cantDismiss = false

    init {
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // The root fills the screen, so this listener catches taps beside the card.
        root.setOnClickListener { if (!cantDismiss) dismiss() }
        bindInfo()
        if (popType == LIAN_MAI_ING) updateUIForWaitPost() else showApplyState()
    }

    private fun bindInfo() {
        // Without info nothing is bound, and the layout's own contents stay.
        val info = audiencePopInfo ?: return
        root.findViewById<TextView>(R.id.tv_name).text = info.userName ?: ""
        BraberioImage.loadImage(root.findViewById<ImageView>(R.id.iv_head), ImageUrlUtil.thumbnail(info.userHead), 0, 0, false)
        BraberioImage.loadImage(root.findViewById<ImageView>(R.id.iv_anchor_head), ImageUrlUtil.thumbnail(info.anchorHead), 0, 0, false)
    }

    private fun showApplyState() {
        // LIAN_MAI_NO_PEOPLE_APPLICATION gets the first-applicant title; every other type,
        // LIAN_MAI_APPLICATION included, gets the apply title.
        textTitle.setText(if (popType == LIAN_MAI_NO_PEOPLE_APPLICATION) R.string.live_lian_mai_first else R.string.live_lian_mai_apply)
        textCountdown.visibility = View.GONE
        btnPost.visibility = View.VISIBLE
        btnCancel.visibility = View.GONE
    }

    fun setPostClickListner(listener: NoMultiClickListener): AudiencePopWindow {
        btnPost.setOnClickListener(listener)
        return this
    }

    fun setCanclePostClickListner(listener: NoMultiClickListener): AudiencePopWindow {
        btnCancel.setOnClickListener(listener)
        return this
    }

    /** While a link is being set up the popup stays until the room closes it. */
    fun setCantDismiss(cantDismiss: Boolean) {
        this.cantDismiss = cantDismiss
        // Outside touches are turned off too, so the backdrop can't close it either.
        isOutsideTouchable = !cantDismiss
    }

    /** The application is sent: the popup waits for the answer, counting down, and can cancel. */
    fun updateUIForWaitPost() {
        popType = LIAN_MAI_ING
        bindInfo()
        // isPk 1 means the wait is for a PK answer; any other value shows the mic-link wait title.
        textTitle.setText(if (audiencePopInfo?.isPk == 1) R.string.live_pk_wait else R.string.live_lian_mai_wait)
        btnPost.visibility = View.GONE
        btnCancel.visibility = View.VISIBLE
        textCountdown.visibility = View.VISIBLE
        // Stops any earlier countdown so a second call doesn't leave two timers that both click
        // cancel.
        cancleCountDown()
        countDown = object : CountDownTimer(WAIT_SECONDS * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded down: 29,990 ms left shows 29.
                textCountdown.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                textCountdown.text = "0"
                // Runs the cancel listener as if it were tapped, so a timeout ends the application
                // the same way a cancel does.
                btnCancel.performClick()
            }
        }.start()
    }

    fun cancleCountDown() {
        countDown?.cancel()
        countDown = null
    }

    override fun dismiss() {
        // Stops the countdown first so it can't click cancel on a closed popup.
        cancleCountDown()
        super.dismiss()
    }
}
