/*
 * Builds the anchor's PK popup on top of LiveLinkPopupWindow. The caller picks the content with
 * setBeingInvitedContent or setPKStatusContent, wires the buttons, and for an invitation starts
 * the countdown. Every report to a listener carries the inviter's room id, user id and name from
 * popInfo, a seq of 0 and isAnchor2Anchor true.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import com.android.lesdo.live.model.PKInvitePopInfo

/**
 * The PK popups of an anchor. PK_BEING_INVITED: another anchor invites to a PK, refused or agreed
 * before the countdown runs out; Pk_STATUS: the switch that lets other anchors invite, with the
 * entry to invite one.
 */
class LivePKPopupWindow(activity: Activity, private val popInfo: PKInvitePopInfo?, private val type: Int) :
    LiveLinkPopupWindow(activity) {

    interface TakeListener {
        fun takeEnd(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String, isAnchor2Anchor: Boolean)
    }

    interface RefuseListener {
        fun refuseConnect(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String, isAnchor2Anchor: Boolean)
    }

    interface AgreeListener {
        fun agreeConnect(connectLiveRoomId: String, seq: Int, fromUserID: String, fromUserName: String, isAnchor2Anchor: Boolean)
    }

    private var takeListener: TakeListener? = null
    /**
     * With popInfo null, as the two-argument constructor leaves it, the room id, user id and name
     * all fall back to empty strings.
     */
    private val roomId get() = popInfo?.connLiveRoomId ?: ""
    private val userId get() = popInfo?.userId ?: ""
    private val userName get() = popInfo?.userName ?: ""

    constructor(activity: Activity, type: Int) : this(activity, null, type)

    fun setBeingInvitedContent() {
        showAsker(popInfo?.headMD5, "【主播】$userName 邀请你PK")
        showButtons("拒绝", "接受")
    }

    fun setPKStatusContent() {
        tvTitle.text = "PK设置"
        cbStatus.text = "允许其他主播邀请PK"
        tvInvite.text = "邀请主播PK"
    }

    /**
     * The block reads takeListener only when it runs, so a listener set after this call but before
     * then is still told. With none set, nothing is reported.
     */
    fun takePopuWindow() {
        startCountdown(COUNTDOWN_MILLIS) {
            takeListener?.takeEnd(roomId, 0, userId, userName, true)
        }
    }

    fun setOnTakeListner(listener: TakeListener) {
        takeListener = listener
    }

    /**
     * Both button handlers call reloadGetSecurity first, then the listener, then dismiss. Each
     * returns this, so the two setters can be chained.
     */
    fun setLeftClickListner(listener: RefuseListener): LivePKPopupWindow {
        tvLeft.setOnClickListener {
            reloadGetSecurity()
            listener.refuseConnect(roomId, 0, userId, userName, true)
            dismiss()
        }
        return this
    }

    fun setRightBtnClickListner(listener: AgreeListener): LivePKPopupWindow {
        tvRight.setOnClickListener {
            reloadGetSecurity()
            listener.agreeConnect(roomId, 0, userId, userName, true)
            dismiss()
        }
        return this
    }

    companion object {
        val PK_BEING_INVITED = 0
        val Pk_STATUS = 1
    }
}
