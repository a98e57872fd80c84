/*
 * Fills the shared link popup for one of three cases chosen by type: a link request with refuse
 * and agree buttons, an ongoing link with two closing buttons, or, for any other type, the
 * settings switch. The opener passes the request data through setConnectLiveInfo, sets the answer
 * listeners and setOnTakeListner, then calls takePopuWindow to start the answer countdown. Refuse,
 * agree and setLayoutData all stop the countdown first, so only an unanswered request reaches the
 * timeout, which may respond through Zego and then tells the take listener. Refusing closes the
 * popup; agreeing leaves it open.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.view.View
import com.zego.zegoliveroom.ZegoLiveRoom

/**
 * The mic-link popups of a room. LIAN_MAI_APPLICATION: someone asks the anchor for a link, who
 * refuses or agrees before the countdown runs out (unanswered, the request is refused and the take
 * listener hears of it); LIAN_MAI_BEING: the link is on; LIAN_MAI_NOT_POST: the anchor's switch
 * that lets viewers ask for links.
 */
class LiveLianMaiPopWindow private constructor(
    activity: Activity,
    private val type: Int,
    private var fromUserId: String,
    private var fromUserName: String,
    private val headMD5: String?,
    private val countdown: Long
) : LiveLinkPopupWindow(activity) {

    interface TakeListener {
        fun takeEnd(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String, isAnchor2Anchor: Boolean)
    }

    interface RefuseListener {
        fun refuseConnect(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String, isAnchor2Anchor: Boolean)
    }

    interface AgreeListener {
        fun agreeConnect(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String, isAnchor2Anchor: Boolean)
    }

    /**
     * Filled by setConnectLiveInfo; until then the listeners get an empty room id and seq 0.
     */
    private var connectLiveRoomId = ""
    private var seq = 0
    private var isAnchor2Anchor = false
    private var takeListener: TakeListener? = null
    private var zegoLiveRoom: ZegoLiveRoom? = null
    /**
     * -1 means no Zego seq was given, so the timeout sends no Zego response.
     */
    private var zegoSeq = -1

    /**
     * The settings form: no asker, and no countdown length of its own.
     */
    constructor(activity: Activity, type: Int) : this(activity, type, "", "", null, 0L)

    /**
     * Null ids and names become empty strings, here and in setConnectLiveInfo, so the listeners
     * never get null.
     */
    constructor(activity: Activity, userId: String?, userName: String?, headMD5: String?, type: Int) :
            this(activity, type, userId ?: "", userName ?: "", headMD5, 0L)

    /**
     * countdown is the time left on the request in ms; 0 or less means the full 30 s.
     */
    constructor(activity: Activity, userId: String?, userName: String?, headMD5: String?, type: Int, countdown: Long) :
            this(activity, type, userId ?: "", userName ?: "", headMD5, countdown)

    init {
        when (type) {
            LIAN_MAI_APPLICATION -> {
                showAsker(headMD5, "$fromUserName 申请与你连麦")
                showButtons("拒绝", "同意")
            }
            LIAN_MAI_BEING -> {
                showAsker(headMD5, "正在与 $fromUserName 连麦")
                showButtons("关闭", "知道了")
                tvLeft.setOnClickListener { dismiss() }
                tvRight.setOnClickListener { dismiss() }
            }
            else -> {
                tvTitle.text = "连麦设置"
                cbStatus.text = "允许观众申请连麦"
            }
        }
    }

    /** The greeting of the title: an anchor asking is marked as one. */
    fun setTiteContent(isAnchor2Anchor: Boolean) {
        // setConnectLiveInfo sets the same flag, and whichever runs last decides what the timeout
        // and the listeners receive.
        this.isAnchor2Anchor = isAnchor2Anchor
        val who = if (isAnchor2Anchor) "【主播】$fromUserName" else fromUserName
        // Only LIAN_MAI_BEING gets the ongoing text; other types get the request text, so an
        // anchor named A asking shows 【主播】A 申请与你连麦.
        tvTitle.text = if (type == LIAN_MAI_BEING) "正在与 $who 连麦" else "$who 申请与你连麦"
    }

    fun setConnectLiveInfo(connectLiveRoomId: String?, seq: Int, fromUserId: String?, fromUserName: String?, isAnchor2Anchor: Boolean) {
        this.connectLiveRoomId = connectLiveRoomId ?: ""
        this.seq = seq
        this.fromUserId = fromUserId ?: ""
        this.fromUserName = fromUserName ?: ""
        this.isAnchor2Anchor = isAnchor2Anchor
    }

    /** An unanswered viewer's request is refused through Zego when the countdown ends. */
    fun setResultCodeNotLianmai(zegoLiveRoom: ZegoLiveRoom?, seq: Int, roomId: String?, pushUrl: String?) {
        this.zegoLiveRoom = zegoLiveRoom
        // Kept for the timeout; any seq of 0 or more arms the Zego response.
        zegoSeq = seq
    }

    /** Starts the answer's countdown: the time left of the request, or the full 30 s. */
    fun takePopuWindow() {
        // A countdown of 12,000 runs for 12 s; the 0 passed by the shorter constructors runs
        // COUNTDOWN_MILLIS.
        startCountdown(if (countdown > 0) countdown else COUNTDOWN_MILLIS) {
            // Anchor-to-anchor requests and requests without a Zego seq skip the Zego response and
            // only tell the listener.
            if (!isAnchor2Anchor && zegoSeq >= 0) zegoLiveRoom?.respondJoinLiveReq(zegoSeq, 1)
            takeListener?.takeEnd(connectLiveRoomId, seq, fromUserId, fromUserName, isAnchor2Anchor)
        }
    }

    fun setOnTakeListner(listener: TakeListener) {
        takeListener = listener
    }

    fun setLeftClickListner(listener: RefuseListener): LiveLianMaiPopWindow {
        // Stops the countdown before calling out, so the timeout can't also fire on an answered
        // request.
        tvLeft.setOnClickListener {
            reloadGetSecurity()
            listener.refuseConnect(connectLiveRoomId, seq, fromUserId, fromUserName, isAnchor2Anchor)
            dismiss()
        }
        return this
    }

    fun setRightBtnClickListner(listener: AgreeListener): LiveLianMaiPopWindow {
        // Unlike refuse, agree does not dismiss; the popup stays open so setLayoutData can turn it
        // into the connecting notice.
        tvRight.setOnClickListener {
            reloadGetSecurity()
            listener.agreeConnect(connectLiveRoomId, seq, fromUserId, fromUserName, isAnchor2Anchor)
        }
        return this
    }

    /** After the anchor agreed: the popup only tells that the link is being made ("fensi" a viewer, "live" an anchor). */
    fun setLayoutData(who: String) {
        reloadGetSecurity()
        tvCountdown.visibility = View.GONE
        // Hides both answer buttons so the request can't be answered twice.
        buttons.visibility = View.GONE
        // Any value other than "live" takes the viewer text with the asker's name.
        tvTitle.text = if (who == "live") "正在与主播连麦…" else "正在与 $fromUserName 连麦…"
    }

    companion object {
        val LIAN_MAI_APPLICATION = 0
        val LIAN_MAI_BEING = 1
        val LIAN_MAI_NOT_POST = 2
    }
}
