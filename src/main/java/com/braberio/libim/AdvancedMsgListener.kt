/*
 * Receives new messages from the IM SDK and routes them by message type to the receiver registry.
 * One-to-one messages are first converted and sent on as chat messages, while group messages are
 * passed on unconverted. Messages of any other type are logged but not dispatched.
 */
package com.braberio.libim

import com.tencent.imsdk.message.Message
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.braberio.libim.receive.MessageReceiverRegistry
import com.braberio.libim.receive.convert.MessageConverter

/**
 * 消息监听
 * */
internal class AdvancedMsgListener : V2TIMAdvancedMsgListener() {

    override fun onRecvNewMessage(msg: V2TIMMessage?) {
        super.onRecvNewMessage(msg)
        Logger2.info("AdvancedMsgListener onRecvNewMessage ${msg?.msgID}--${msg?.elemType}--${msg?.sender}")
        if (msg == null) {
            return
        }
        // The type is read from the underlying message, so a message without one ends handling
        // here.
        if (msg.message == null) return

        //私聊，群聊消息事件派发
        when (msg.message!!.messageType) {
            Message.MESSAGE_TYPE_C2C -> {
                // A null conversion result drops the message without dispatching it.
                val rawMessage = MessageConverter.convert(msg)
                    ?: return
                MessageReceiverRegistry.INSTANCE.dispatchChatMessage(rawMessage)
            }
            Message.MESSAGE_TYPE_GROUP -> {
                MessageReceiverRegistry.INSTANCE.dispatchGroupMessage(msg)
            }

        }


    }

    override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>?) {
        super.onRecvC2CReadReceipt(receiptList)
    }

    override fun onRecvMessageRevoked(msgID: String?) {
        super.onRecvMessageRevoked(msgID)

    }


}
