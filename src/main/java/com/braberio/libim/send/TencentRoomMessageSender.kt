/*
 * Sends a RoomMessage to its room through the Tencent IM SDK. sendRoomMessage first requires a
 * non-empty roomId. It then routes command IDs 2003 and 2004 to a text message that carries a
 * custom element, and every other command to a group custom message built from sendJson. Any
 * exception thrown while sending is caught and its stack trace printed instead of being thrown.
 */
package com.braberio.libim.send

import android.text.TextUtils
import com.braberio.libim.Logger2
import com.braberio.libim.message.base.RoomMessage
import com.tencent.imsdk.message.CustomElement
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo

object TencentRoomMessageSender {

    private fun sendRoomCustomMessage(roomMessage: RoomMessage) {
        val textMessage = V2TIMManager.getMessageManager().createTextMessage(roomMessage.text)
        val customElem = CustomElement()
        customElem.data = roomMessage.sendJson.toByteArray()
        // The description is what tells the two routed commands apart; only 2003 and 2004 ever
        // reach this method, so exactly one branch applies.
        if (2003 == roomMessage.commandId) {
            customElem.description = "room_text"
        } else if (2004 == roomMessage.commandId) {
            customElem.description = "room_float_text"
        }
        textMessage.message.addElement(customElem)
        val offline = V2TIMOfflinePushInfo()
        // The room ID is passed as the group ID with a null receiver, so the message goes to the
        // room rather than to one user; the callback only logs.
        V2TIMManager.getMessageManager().sendMessage(textMessage, null, roomMessage.roomId, 0, false, offline, SendRoomTextCallback(roomMessage))
    }

    fun sendRoomMessage(roomMessage: RoomMessage) {
        try {
            Logger2.debug("TencentRoomMessageSender onSendRoomMessage $roomMessage")
            if (!TextUtils.isEmpty(roomMessage.roomId)) {
                if (2003 == roomMessage.commandId || 2004 == roomMessage.commandId) {
                    sendRoomCustomMessage(roomMessage)
                    return
                }
                val json = roomMessage.sendJson
                if (TextUtils.isEmpty(json)) {
                    Logger2.error("TencentRoomMessageSender send json is null return")
                    return
                }
                Logger2.debug("TencentRoomMessageSender send json = $json")
                val id = V2TIMManager.getInstance().sendGroupCustomMessage(json.toByteArray(), roomMessage.roomId, 0, SendGroupCustomCallback())
                // Stores the SDK-returned message ID on the message; the custom-element path never
                // sets it.
                roomMessage.messageId = id
                Logger2.debug("onSendRoomMessage id = $id")
                return
            }
            Logger2.error("TencentRoomMessageSender room id is null return")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
