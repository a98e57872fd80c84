/*
 * Sends a ChatMessage through the Tencent IM SDK to a single user or a group. sendMessage checks
 * the target and output data and has buildSdkMessage turn the commandId and output data into an
 * SDK message. It then stamps the send time, attaches offline push info from buildOfflinePushInfo
 * plus the ext JSON from buildExtJson, and hands everything to the SDK. The SDK message ID is
 * stored on the ChatMessage at once. The final outcome arrives later through SendCallback, which
 * relays it to the caller's SendMessageCallback.
 */
package com.braberio.libim.send

import callback.SendMessageCallback
import com.google.gson.JsonObject
import com.braberio.libim.ImManager
import com.braberio.libim.Logger2
import com.braberio.libim.message.base.ChatMessage
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import databean.DataImg
import model.SoundContent
import model.ErrorInfo
import java.nio.charset.Charset

object MessageSender {

    /**
     * Maps category to an SDK message: 1 text, 2 image, 3 sound, 4 face; other commands (the
     * pushes, 1001 and up) go as a custom message. A null message skips the send.
     */
    private fun buildSdkMessage(chatMessage: ChatMessage): V2TIMMessage? {
        when (chatMessage.commandId) {
            1 -> {
                //文本
                val textContent = chatMessage.getOutputData().toString()
                return V2TIMManager.getMessageManager().createTextMessage(textContent)

            }
            3 -> {

                //语音
                val content = chatMessage.getOutputData()
                if (content is SoundContent) {
                    return V2TIMManager.getMessageManager()
                        .createSoundMessage(content.path, content.duration)
                }
                // Returning null here makes sendMessage return early, before the send time is set.
                return null
            }
            // The output data is cast to DataImg without a check, so another type throws here and
            // sendMessage's catch returns the message unsent.
            2 -> {

                //图片
                val imageContent = chatMessage.getOutputData() as DataImg
                return V2TIMManager.getMessageManager().createImageMessage(imageContent.path)

            }
            4 -> {
                //表情
                val emojiId = chatMessage.getOutputData().toString()
                // Face messages use index 0 and carry the emoji ID text as their data bytes.
                return V2TIMManager.getMessageManager()
                    .createFaceMessage(0, emojiId.toByteArray(Charset.defaultCharset()))
            }
            else -> {
                // 自定义消息（推送等）: the {commandId, category, jsonData} envelope MessageConverter reads back
                return V2TIMManager.getMessageManager()
                    .createCustomMessage(chatMessage.sendJson.toByteArray(Charsets.UTF_8))
            }
        }

    }

    /**
     * Builds the offline push ext payload, a JSON object holding only commandId 4001; if that
     * throws, null is returned and sendMessage leaves the ext unset.
     */
    private fun buildExtJson(): String? {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("commandId", 4001)
            return jsonObject.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Returns the same ChatMessage it was given in every case; an empty target, null output data,
     * an unbuildable SDK message or any exception leaves it unsent with no new message ID set.
     */
    fun sendMessage(toSendMsg: ChatMessage, callback: SendMessageCallback?): ChatMessage {
        try {
            if (toSendMsg.targetId.isNullOrEmpty()) {
                return toSendMsg
            }
            if (toSendMsg.outputData == null) {
                return toSendMsg
            }
            //创建sdk 消息
            val sdkMessage = buildSdkMessage(toSendMsg) ?: return toSendMsg
            // Time is kept in whole seconds: 12345 ms becomes 12.
            toSendMsg.setMessageTime(System.currentTimeMillis() / 1000)
            val offlinePushInfo = buildOfflinePushInfo(toSendMsg, sdkMessage)
            val extJson = buildExtJson()
            if (extJson != null) {
                offlinePushInfo.ext = extJson.toByteArray(Charset.defaultCharset())
            }
            Logger2.debug("is group msg ${toSendMsg.isGroupMessage()}, tid = ${toSendMsg.targetId}")
            // Exactly one of receiver and groupID is non-null, chosen by isGroupMessage;
            // onlineUserOnly false lets recipients who are offline receive it as well.
            val msgId = V2TIMManager.getMessageManager().sendMessage(
                /* v2TIMMessage =   */
                sdkMessage,
                /* receiver =       */
                if (toSendMsg.isGroupMessage()) null
                else toSendMsg.targetId,
                /* groupID =        */
                if (toSendMsg.isGroupMessage()) toSendMsg.targetId else null,
                /* priority =       */
                2,
                /* onlineUserOnly = */
                false,
                /* offlinePushInfo =*/
                offlinePushInfo, /* callback      =  */
                SendCallback(callback, toSendMsg, sdkMessage)
            )
            // The SDK-returned ID is stored at once; delivery results come only through
            // SendCallback.
            toSendMsg.setMessageId(msgId)
            return toSendMsg
        } catch (e: Exception) {
            e.printStackTrace()
            return toSendMsg
        }
    }


    /**
     * Relays SDK send results to the optional caller callback, keeping the ChatMessage and the SDK
     * message from the send so both outcomes can refer to them.
     */
    class SendCallback(
        private val callback: SendMessageCallback?, private val chatMessage: ChatMessage,
        private val sdkMessage: V2TIMMessage
    ) : V2TIMSendCallback<V2TIMMessage> {

        /**
         * Success is reported only when both the returned message and the callback are present;
         * otherwise it is dropped silently.
         */
        override fun onSuccess(message: V2TIMMessage?) {
            if (message != null && callback != null) {
                val msgId = message.msgID
                callback.onMessageSent(msgId, message, chatMessage)
            }
        }

        /**
         * On failure the message ID comes from the SDK message captured at send time, since no
         * result message is given.
         */
        override fun onError(code: Int, desc: String?) {
            if (callback != null) {
                val msgId = sdkMessage.msgID
                val errorInfo = ErrorInfo(code, desc)
                callback.onMessageSendFailed(msgId, sdkMessage, errorInfo)
            }
        }

        override fun onProgress(progress: Int) {}
    }

    /**
     * The title always comes from ImManager.getLoginUserName(). Text messages show their output
     * text, and types 2, 3 and 4 show fixed placeholders. Any other commandId falls through to the
     * same placeholder used for type 4.
     */
    private fun buildOfflinePushInfo(
        chatMessage: ChatMessage,
        message: V2TIMMessage
    ): V2TIMOfflinePushInfo {
        val pushTitle = ImManager.getLoginUserName()
        val ext = ""
        when (chatMessage.commandId) {
            // 文本
            1 -> {
                val pushContent = chatMessage.outputData.toString()
                val pushInfo = V2TIMOfflinePushInfo()
                pushInfo.desc = pushContent
                pushInfo.title = pushTitle
                pushInfo.setAndroidOPPOChannelID(ext)
                return pushInfo
            }
            // 语音
            3 -> {
                val pushContent = "[语音]"
                val pushInfo = V2TIMOfflinePushInfo()
                pushInfo.desc = pushContent
                pushInfo.title = pushTitle
                pushInfo.setAndroidOPPOChannelID(ext)
                return pushInfo
            }
            // 图片
            2 -> {

                val pushContent = "[图片]"
                val pushInfo = V2TIMOfflinePushInfo()
                pushInfo.desc = pushContent
                pushInfo.title = pushTitle
                pushInfo.setAndroidOPPOChannelID(ext)
                return pushInfo
            }
            // 表情
            4 -> {
                val pushContent = "[表情]"
                val pushInfo = V2TIMOfflinePushInfo()
                pushInfo.desc = pushContent
                pushInfo.title = pushTitle
                pushInfo.setAndroidOPPOChannelID(ext)
                return pushInfo
            }
        }
        val pushContent = "[表情]"
        val pushInfo = V2TIMOfflinePushInfo()
        pushInfo.desc = pushContent
        pushInfo.title = pushTitle
        pushInfo.setAndroidOPPOChannelID(ext)
        return pushInfo
    }
}
