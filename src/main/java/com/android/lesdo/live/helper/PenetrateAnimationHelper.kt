/*
 * Wraps a PenetrateLiveAnimationHelper banner lane. Each gift message is queued there and, once a
 * non-empty room id is set, also posted to the message list panel as a chatroom message for that
 * id. The panel is passed on to the lane as well, and containsMessage simply asks the lane.
 */
package com.android.lesdo.live.helper

import android.view.ViewGroup
import com.android.braberio.im.message.done.RoomGiftEnterMessage
import com.android.lesdo.live.session.RongChatRoomMsgListPanel
import com.braberio.libim.copy.Conversation
import com.braberio.libim.copy.Message

/**
 * The lower lane of penetrating gifts: those sent to this room's anchor. They run as a banner like
 * the upper lane's (PenetrateLiveAnimationHelper) and also enter the room's message list, under the
 * room's IM group (setRoomId) once it is known.
 */
class PenetrateAnimationHelper(rootViewGroup: ViewGroup, currentLiveUserId: String?) {
    /**
     * A null user id is passed on as an empty string.
     */
    private val lane = PenetrateLiveAnimationHelper(rootViewGroup, currentLiveUserId ?: "")
    private var messageListPanel: RongChatRoomMsgListPanel? = null
    private var roomId: String? = null

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun setMessageListPanel(messageListPanel: RongChatRoomMsgListPanel) {
        this.messageListPanel = messageListPanel
        lane.setMessageListPanel(messageListPanel)
    }

    fun addQueue(message: RoomGiftEnterMessage) {
        lane.addQueue(message)
        // The var is copied into a local so that the null check and the use see the same value.
        val group = roomId
        if (!group.isNullOrEmpty()) {
            messageListPanel?.onMsgSend(Message.obtain(group, Conversation.ConversationType.CHATROOM, message))
        }
    }

    fun containsMessage(message: RoomGiftEnterMessage): Boolean = lane.containsMessage(message)
}
