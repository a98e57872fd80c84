package com.braberio.libim

import com.braberio.libim.bean.chat.PushLive
import com.braberio.libim.bean.chat.PushMessage
import com.braberio.libim.message.base.ChatMessage

/**
 * The constructor is private, so the shared instance in the companion object is the only one.
 */
class PushTextHelper private constructor() {

    //Push Text
    fun getPushText(msg: ChatMessage): String {
        val defText = "你有一条新消息"
        when (msg.commandId) {
            // Text messages prefer inputData, then outputData, then the default text.
            1 -> return msg.inputData?.toString()
                ?: msg.outputData?.toString() ?: defText
            4 -> return "[表情]"
            3 -> return "[语音]"
            2 -> return "[图片]"
            1008 -> {
                // Unchecked cast: for command id 1008, inputData must be a PushLive or this
                // throws.
                val message: PushLive = msg.inputData as PushLive
                return message.pushText
            }
        }
        Logger2.log("inputData = ${msg.inputData}")
        // Any other command id falls through to here. Only a PushMessage payload gives custom
        // text.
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
            return message.title ?: defTitle
        }
        else return msg.senderInfo?.nickName ?: defTitle
    }

    companion object {
        val factory: PushTextHelper = PushTextHelper()
    }
}
