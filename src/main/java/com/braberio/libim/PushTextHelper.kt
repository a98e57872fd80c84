/*
 * Builds the text and title of a push notification from a chat message. It chooses by command id
 * and by whether the input data is a PushMessage or a PushLive payload. The constructor is
 * private, so the single shared instance is reached through the companion's factory.
 */
package com.braberio.libim

import com.braberio.libim.bean.chat.PushLive
import com.braberio.libim.bean.chat.PushMessage
import com.braberio.libim.message.base.ChatMessage

class PushTextHelper private constructor() {

    //Push Text
    fun getPushText(msg: ChatMessage): String {
        val defText = "你有一条新消息"
        // Text falls back from input data to output data to the default. Face, sound and image
        // messages get fixed placeholders. Any other id, unless it is the live command, goes on to
        // the PushMessage check below.
        when (msg.commandId) {
            ChatMessage.TYPE_TEXT -> return msg.inputData?.toString()
                ?: msg.outputData?.toString() ?: defText
            ChatMessage.TYPE_FACE -> return "[表情]"
            ChatMessage.TYPE_SOUND -> return "[语音]"
            ChatMessage.TYPE_IMAGE -> return "[图片]"
            ChatMessage.COMMAND_ID_1008 -> {
                val message: PushLive = msg.inputData as PushLive
                return message.pushText
            }
        }
        Logger2.log("inputData = ${msg.inputData}")
        if (msg.inputData is PushMessage) {
            val message: PushMessage = msg.inputData as PushMessage
            return message.pushText
        } else return defText
    }

    //Push Title
    fun getPushTitle(msg: ChatMessage): String {
        val defTitle = "BRABERIO"
        if (msg.inputData is PushMessage) {
            val message: PushMessage = msg.inputData as PushMessage
           // A non-empty payload title wins. Otherwise the sender's nickname is used, then the
           // "BRABERIO" default.
           if (!message.title.isNullOrEmpty()){
               return message.title.toString()
           }
            return msg.senderInfo?.nickName ?: defTitle
        } else if(msg.inputData is PushLive){
            val message : PushLive = msg.inputData as PushLive
            // A null live title goes straight to the default, without trying the sender's
            // nickname.
            return message.title ?: defTitle
        }
        else return msg.senderInfo?.nickName ?: defTitle
    }

    companion object {
        val factory: PushTextHelper = PushTextHelper()
    }
}
