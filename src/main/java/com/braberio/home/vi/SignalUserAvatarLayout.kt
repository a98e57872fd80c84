/*
 * Shows invited users as avatars in a FrameLayout with six slots, picking a random set of slots
 * that fits the number of invites and revealing them one at a time. showInvites fills the chosen
 * slots with image, tag text, click handling and tracking, then starts a handler loop that shows
 * one slot every 280 ms. When all filled slots are shown, the loop calls the listener's onHide and
 * switches to a loop that restarts the animation of one random slot every 3.5 s. The slot lists
 * are only built in onAttachedToWindow, so showInvites must run after the view is attached.
 * Detaching records which loop was pending, and the next attach resumes it.
 */
package com.braberio.home.vi

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.annotation.SuppressLint
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.braberio.bean.home.SignalInfoData
import com.braberio.bean.home.SignalListData
import com.braberio.statistics.event.EventTracker2

class SignalUserAvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Order is avatar5, 2, 4, 1, 6, 3. A single invite gets one random entry from this list.
     */
    private lateinit var allAvatars: ArrayList<SignalUserAvatarBaseView>
    /**
     * Each inner list is one fixed arrangement of slots; pickViews picks one arrangement at
     * random.
     */
    private lateinit var twoAvatarGroups: ArrayList<ArrayList<SignalUserAvatarBaseView>>
    private lateinit var threeAvatarGroups: ArrayList<ArrayList<SignalUserAvatarBaseView>>
    private lateinit var fourAvatarGroups: ArrayList<ArrayList<SignalUserAvatarBaseView>>
    private lateinit var fiveAvatars: ArrayList<SignalUserAvatarBaseView>
    private lateinit var sixAvatars: ArrayList<SignalUserAvatarBaseView>

    /**
     * Index of the next slot to reveal in currentViews. MSG_SHOW raises it by one until it reaches
     * maxCount.
     */
    private var count: Int = 0
    /**
     * Number of filled slots, the smaller of the slot count and the invite count. For example, 8
     * invites map to sixAvatars, so maxCount is 6 and only the first six invites are shown.
     */
    private var maxCount = 0
    private var currentViews: ArrayList<SignalUserAvatarBaseView>? = null
    private var clickListener: OnAvatarClickListener? = null
    /**
     * Holds MSG_SHOW, MSG_SCAN or 0 between detach and the next attach.
     */
    private var pendingOnAttach = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_signal_user_avatar, this, true)
    }

    /**
     * 根据头像数量随机选择位置
     */
    private fun pickViews(invites: List<SignalInfoData>): ArrayList<SignalUserAvatarBaseView> {
        // Sizes above 6 fall back to sixAvatars. For example, 3 invites pick at random between the
        // two three-slot groups. An empty list never gets here because showInvites returns first.
        return when (invites.size) {
            1 -> arrayListOf<SignalUserAvatarBaseView>(allAvatars[(0 until allAvatars.size).random()])
            2 -> twoAvatarGroups[(0 until twoAvatarGroups.size).random()]
            3 -> threeAvatarGroups[(0 until threeAvatarGroups.size).random()]
            4 -> fourAvatarGroups[(0 until fourAvatarGroups.size).random()]
            5 -> fiveAvatars
            6 -> sixAvatars
            else -> sixAvatars
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so both
     * loops run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object: Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                MSG_SHOW -> {
                    // For example, with 4 filled slots, slots appear at 0, 280, 560 and 840 ms,
                    // and the message at 1120 ms takes the else branch.
                    if (count< maxCount && currentViews?.isNotEmpty() == true) {
                        currentViews!![count].showView()
                        ++count
                        sendEmptyMessageDelayed(MSG_SHOW, 280)
                    } else {
                        clickListener?.onHide()
                        // Clears any leftover show or scan messages before the single scan loop is
                        // scheduled, so the scan rate is not doubled.
                        this.removeCallbacksAndMessages(null)
                        sendEmptyMessageDelayed(MSG_SCAN, SCAN_DELAYED)
                    }
                }
                MSG_SCAN -> {
                    flashRandomView()
                    sendEmptyMessageDelayed(MSG_SCAN, SCAN_DELAYED)
                }
            }
        }
    }

    /**
     * 闪动随机头像（正在扫描中）
     */
    private fun flashRandomView() {
        if (currentViews == null || currentViews!!.isEmpty()) {
            return
        }
        // The index is drawn only from the filled slots, so empty slots in currentViews never
        // flash.
        val index = (0 until maxCount).random()
        currentViews!![index].restartAnimation()
    }

    /**
     * 隐藏全部用户头像
     */
    public fun hideAll() {
        DebugLog.logLong("WFF", "隐藏全部头像")
        // Cancels both the reveal and the scan loops, so a later detach finds nothing pending and
        // attach does not restart either loop.
        mHandler.removeCallbacksAndMessages(null)
        currentViews?.forEach {
            it.hideAll()
        }
    }

    /**
     * 停止闪动
     */
    public fun stopScan() {
        // Removes only scan messages. A reveal still in progress will schedule scanning again when
        // it finishes.
        mHandler.removeMessages(MSG_SCAN)
    }

    /**
     * 开始闪动
     */
    public fun startScan() {
        // Removing first keeps a single scan chain when this is called more than once.
        mHandler.removeMessages(MSG_SCAN)
        mHandler.sendEmptyMessageDelayed(MSG_SCAN, SCAN_DELAYED)
    }

    /**
     * 设置头像点击监听
     */
    public fun setOnAvatarClickListener(listener: OnAvatarClickListener) {
        DebugLog.logLong("WFF", "showAll")
        clickListener = listener
    }

    /**
     * 随机显示头像
     */
    public fun showInvites(data: SignalListData?) {
        DebugLog.logLong("WFF", "showAll")
        // Null data, a null list or an empty list returns without changing the current slots or
        // loops.
        data?.inviteList?.let {list ->
            if (list.isEmpty()) {
                return@let
            }
            currentViews = pickViews(list)
            if (currentViews!!.isEmpty()) {
                return@let
            }
            DebugLog.logLong("WFF", "showAll avatar")
            // Both sizes are at least 1 here, so max is always positive.
            val max = currentViews!!.size.coerceAtMost(list.size)
            if (max > 0) {
                for (i in 0 until max) {
                    currentViews!![i].loadImage(list[i].headPicMd5)
                    currentViews!![i].setTagText(list[i].tagName)
                    // The listener field is read at click time, so a listener set after
                    // showInvites still receives clicks.
                    currentViews!![i].setOnClickListener {
                        clickListener?.onAvatarClick(list[i].userId, list[i].tagId)
                    }
                    // userId is converted to Long for tracking. Each shown invite is tracked once
                    // per showInvites call.
                    EventTracker2.userTracker.trackUser(list[i].userId.toLong())
                    DebugLog.logLong("WFF", "showAll avatar" + list[i].userId)
                }
            }
            // Resetting the counter and clearing the queue restarts the reveal from the first slot
            // and cancels any running scan.
            count = 0
            maxCount = max
            mHandler.removeCallbacksAndMessages(null)
            mHandler.sendEmptyMessage(MSG_SHOW)
        } ?: return
    }

    /**
     * Looks up the slots again on every attach and rebuilds all group lists from them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DebugLog.logLong("WFF", "onAttachedToWindow")
        allAvatars = arrayListOf<SignalUserAvatarBaseView>(
            findViewById<SignalUserAvatarView>(R.id.avatar5),
            findViewById<SignalUserAvatarView2>(R.id.avatar2),
            findViewById<SignalUserAvatarView2>(R.id.avatar4),
            findViewById<SignalUserAvatarView>(R.id.avatar1),
            findViewById<SignalUserAvatarView>(R.id.avatar6),
            findViewById<SignalUserAvatarView2>(R.id.avatar3)
        )

        twoAvatarGroups = arrayListOf(
            arrayListOf<SignalUserAvatarBaseView>(
                findViewById<SignalUserAvatarView>(R.id.avatar5),
                findViewById<SignalUserAvatarView2>(R.id.avatar2)
            ),
            arrayListOf<SignalUserAvatarBaseView>(
                findViewById<SignalUserAvatarView2>(R.id.avatar4),
                findViewById<SignalUserAvatarView>(R.id.avatar1)
            ),
            arrayListOf<SignalUserAvatarBaseView>(
                findViewById<SignalUserAvatarView>(R.id.avatar6),
                findViewById<SignalUserAvatarView2>(R.id.avatar3)
            )
        )

        threeAvatarGroups = arrayListOf(
            arrayListOf<SignalUserAvatarBaseView>(
                findViewById<SignalUserAvatarView2>(R.id.avatar2),
                findViewById<SignalUserAvatarView2>(R.id.avatar4),
                findViewById<SignalUserAvatarView2>(R.id.avatar3)
            ),
            arrayListOf<SignalUserAvatarBaseView>(
                findViewById<SignalUserAvatarView>(R.id.avatar5),
                findViewById<SignalUserAvatarView>(R.id.avatar1),
                findViewById<SignalUserAvatarView>(R.id.avatar6)
            )
        )

        fourAvatarGroups = arrayListOf(
            arrayListOf<SignalUserAvatarBaseView>(
                findViewById<SignalUserAvatarView2>(R.id.avatar2),
                findViewById<SignalUserAvatarView>(R.id.avatar1),
                findViewById<SignalUserAvatarView2>(R.id.avatar4),
                findViewById<SignalUserAvatarView2>(R.id.avatar3)
            ),
            arrayListOf<SignalUserAvatarBaseView>(
                findViewById<SignalUserAvatarView>(R.id.avatar5),
                findViewById<SignalUserAvatarView>(R.id.avatar1),
                findViewById<SignalUserAvatarView>(R.id.avatar6),
                findViewById<SignalUserAvatarView2>(R.id.avatar4)
            )
        )

        fiveAvatars = arrayListOf<SignalUserAvatarBaseView>(
            findViewById<SignalUserAvatarView>(R.id.avatar5),
            findViewById<SignalUserAvatarView2>(R.id.avatar2),
            findViewById<SignalUserAvatarView2>(R.id.avatar4),
            findViewById<SignalUserAvatarView>(R.id.avatar1),
            findViewById<SignalUserAvatarView2>(R.id.avatar3)
        )

        sixAvatars = arrayListOf<SignalUserAvatarBaseView>(
            findViewById<SignalUserAvatarView>(R.id.avatar5),
            findViewById<SignalUserAvatarView2>(R.id.avatar2),
            findViewById<SignalUserAvatarView2>(R.id.avatar4),
            findViewById<SignalUserAvatarView>(R.id.avatar1),
            findViewById<SignalUserAvatarView>(R.id.avatar6),
            findViewById<SignalUserAvatarView2>(R.id.avatar3)
        )

        // Resumes the loop that was pending at detach. A resumed reveal continues from the current
        // count.
        when (pendingOnAttach) {
            MSG_SHOW -> mHandler.sendEmptyMessage(MSG_SHOW)
            MSG_SCAN -> mHandler.sendEmptyMessageDelayed(MSG_SCAN, SCAN_DELAYED)
        }
        pendingOnAttach = 0
    }

    override fun onDetachedFromWindow() {
        // MSG_SHOW is checked first, so a pending reveal takes priority over a pending scan.
        pendingOnAttach = when {
            mHandler.hasMessages(MSG_SHOW) -> MSG_SHOW
            mHandler.hasMessages(MSG_SCAN) -> MSG_SCAN
            else -> 0
        }
        // Drops all messages so that neither loop touches the slots while the view is detached.
        mHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * onAvatarClick receives the user id and tag id bound to the tapped slot. onHide fires each
     * time a reveal finishes showing all filled slots.
     */
    public interface OnAvatarClickListener {
        public fun onAvatarClick(userId: String, tagId: Int)
        public fun onHide()
    }

    public companion object {
        /**
         * These message codes are also stored in pendingOnAttach, so they must stay nonzero and
         * distinct.
         */
        private const val MSG_SCAN = 2
        private const val MSG_SHOW = 1
        private const val SCAN_DELAYED = 3500L
    }

    public fun clear() {
    }
}
