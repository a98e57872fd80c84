/*
 * The base popup for the room's link and PK dialogs: one full-screen layout whose parts a subclass
 * or caller fills through showAsker, showButtons, setPopupChecked, the listener setters or
 * startCountdown. Subclass init blocks run after this class's init, so every view field is ready
 * when they set texts. The popup holds at most one countdown timer; reloadGetSecurity stops it,
 * and dismiss always calls reloadGetSecurity so no timer outlives the popup.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.braberio.utils.BraberioImage

/**
 * What the mic-link and PK popups of a room share: the asker's head and name, a countdown that
 * ends the request unanswered, the anchor's on/off switch, an invite entry and two answer buttons.
 * Each part shows only once it is filled.
 */
open class LiveLinkPopupWindow(protected val activity: Activity) : PopupWindow(activity) {
    /**
     * Fills the screen, so its click listener, set through setContentClickListner or by
     * subclasses, handles a tap beside the card.
     */
    protected val root: View = View.inflate(activity, R.layout.pop_live_link, null)
    protected val ivHead: ImageView = root.findViewById(R.id.iv_pop_head)
    protected val tvTitle: TextView = root.findViewById(R.id.tv_pop_title)
    protected val tvLevel: TextView = root.findViewById(R.id.tv_pop_level)
    protected val tvCountdown: TextView = root.findViewById(R.id.tv_pop_countdown)
    protected val cbStatus: CheckBox = root.findViewById(R.id.cb_pop_status)
    protected val tvInvite: TextView = root.findViewById(R.id.tv_pop_invite)
    protected val buttons: View = root.findViewById(R.id.ll_pop_buttons)
    protected val tvLeft: TextView = root.findViewById(R.id.tv_pop_left)
    protected val tvRight: TextView = root.findViewById(R.id.tv_pop_right)
    /**
     * At most one timer at a time; startCountdown stops the previous one first.
     */
    private var timer: CountDownTimer? = null

    init {
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // ColorDrawable(0) is a clear background.
        setBackgroundDrawable(ColorDrawable(0))
    }

    protected fun showAsker(headMD5: String?, title: String) {
        ivHead.visibility = View.VISIBLE
        // Only the first comma-separated entry of headMD5 is loaded; a null headMD5 passes null to
        // thumbnail.
        BraberioImage.loadCircle(ivHead, ImageUrlUtil.thumbnail(headMD5?.split(",")?.firstOrNull()))
        tvTitle.text = title
    }

    protected fun showButtons(left: String, right: String) {
        buttons.visibility = View.VISIBLE
        tvLeft.text = left
        tvRight.text = right
    }

    /** The asker's levels: an anchor shows its anchor level, a viewer its user level. */
    fun setLiveLianMaiAgreeLayoutData(uLiveLevel: Int, uLevel: Int, isAnchor2Anchor: Boolean) {
        tvLevel.visibility = View.VISIBLE
        tvLevel.text = if (isAnchor2Anchor) "主播等级 Lv.$uLiveLevel" else "用户等级 Lv.$uLevel"
    }

    /** Counts the seconds left down in the popup; at zero the request ends unanswered. */
    protected fun startCountdown(millis: Long, onEnd: () -> Unit) {
        // Cancels any running timer so two countdowns can never both call onEnd.
        reloadGetSecurity()
        tvCountdown.visibility = View.VISIBLE
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(left: Long) {
                // Seconds are rounded up: 29,400 ms left shows 30, and 400 ms shows 1.
                tvCountdown.text = "${(left + 999) / 1000}s"
            }

            override fun onFinish() {
                // Cleared before onEnd, so a dismiss made from inside onEnd finds no timer to
                // cancel.
                timer = null
                tvCountdown.text = "0s"
                onEnd()
            }
        }.start()
    }

    /** Stops the countdown; the request stays open until it is answered. */
    fun reloadGetSecurity() {
        timer?.cancel()
        timer = null
    }

    override fun dismiss() {
        // Stops the timer so onEnd can't run after the popup is closed.
        reloadGetSecurity()
        super.dismiss()
    }

    fun setPopupChecked(checked: Boolean) {
        // A listener attached earlier hears this change, which is why AnchorToAnchorLianmaiPop
        // sets the state in init, before any listener is added.
        cbStatus.visibility = View.VISIBLE
        cbStatus.isChecked = checked
    }

    open fun setCheckBoxClickListner(listener: CompoundButton.OnCheckedChangeListener): LiveLinkPopupWindow {
        cbStatus.visibility = View.VISIBLE
        cbStatus.setOnCheckedChangeListener(listener)
        return this
    }

    open fun setInvateClickListner(listener: View.OnClickListener): LiveLinkPopupWindow {
        tvInvite.visibility = View.VISIBLE
        tvInvite.setOnClickListener(listener)
        return this
    }

    /** A tap beside the card. */
    open fun setContentClickListner(listener: View.OnClickListener): LiveLinkPopupWindow {
        root.setOnClickListener(listener)
        return this
    }

    companion object {
        /**
         * The full answer time, 30 s, used when no shorter remaining time is given.
         */
        const val COUNTDOWN_MILLIS = 30_000L
    }
}
