/*
 * Turns incoming group messages from the Tencent IM SDK into RoomMessage objects. parseMessage
 * drops null and non-group messages and sends text and custom element types to parseCustomMessage.
 * That method finds the custom element, decodes its bytes as JSON into a BaseModel, and drops
 * unsupported command IDs or a missing jsonData. It then wraps the re-serialized jsonData with the
 * group ID and sender details. Any exception raised on the way is caught in parseMessage, which
 * then returns null.
 */
package com.braberio.libim.receive.convert

import com.braberio.libim.BraberioImManager
import com.braberio.libim.GsonHolder
import com.braberio.libim.Logger2
import com.braberio.libim.bean.BaseModel
import com.braberio.libim.message.base.RoomMessage
import com.tencent.imsdk.message.CustomElement
import com.tencent.imsdk.message.Message
import com.tencent.imsdk.v2.V2TIMMessage
import model.SenderInfo
import java.nio.charset.Charset

object RoomMessageParser {
    private fun parseCustomMessage(message: V2TIMMessage): RoomMessage? {
        val list = message.message.messageBaseElements
        if (list == null || list.isEmpty()) {
            Logger2.debug("TencentRoomParser parse chat text list is empty")
            return null
        }
        var customElement: CustomElement? = null
        // The loop does not stop at the first match, so the last element of type 2 wins; for
        // element types [1, 2, 2] the third element is used.
        for (element in list) {
            // 2 = 自定义消息元素
            if (element.elementType == 2) {
                customElement = element as CustomElement?
            }
        }
        if (customElement == null) {
            Logger2.debug("TencentRoomParser parse chat text can not find custom element,list size = ${list.size}")
        }
        if (customElement == null) {
            return null
        }
        // Bytes decode with the platform default charset; malformed JSON makes Gson throw, and
        // parseMessage catches that.
        val jsonData = String(customElement.data, Charset.defaultCharset())
        val bean = GsonHolder.gson.fromJson(jsonData, BaseModel::class.java)
        bean ?: return null
        if (BraberioImManager.isCommandIdSupported(bean.commandId).not()) {
            Logger2.error("TencentRoomParser  commandId [${bean.commandId}] is not support,drop message")
            return null
        }
        if (bean.jsonData == null) {
            Logger2.error("TencentRoomParser receive BaseSendBean jsonData is null")
            return null
        }
        //把Json转成string
        val inputData = GsonHolder.gson.toJson(bean.jsonData)
        Logger2.debug("TencentRoomParser receive input json string  = $inputData")
        val roomMessage = RoomMessage(message.groupID, bean.commandId)
        roomMessage.setInputData(inputData)
        roomMessage.setSenderInfo(
            SenderInfo(
                message.sender,
                message.nickName,
                message.faceUrl
            )
        )
        Logger2.debug("TencentRoomParser return base room message = ${roomMessage}")
        return roomMessage
    }

    fun parseMessage(message: V2TIMMessage?): RoomMessage? {
        message ?: return null
        val sdkMessage = message.message
        sdkMessage ?: return null
        if (sdkMessage.messageType != Message.MESSAGE_TYPE_GROUP) {
            return null
        }
        var roomMessage: RoomMessage? = null
        try {
            when (message.elemType) {
                // Text messages take the same custom-element path, so they produce a RoomMessage
                // only when they also carry an element of type 2.
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    Logger2.debug("TencentRoomParser receive text message ==================")
                    roomMessage = parseCustomMessage(message)
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    Logger2.debug("TencentRoomParser receive custom message ~~~~~~~~~~~~~~~~~")
                    roomMessage = parseCustomMessage(message)
                }
                else -> return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return roomMessage
    }
}
