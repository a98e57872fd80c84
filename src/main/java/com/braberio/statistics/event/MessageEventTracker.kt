/*
 * Builds MsgProto statistics messages and passes them to BraberioClient: a send event carrying
 * target uid, type and origin, plus two click events with no extra fields. The companion holds one
 * private instance whose buildMessage assembles the send event.
 */
package com.braberio.statistics.event

import com.android.lesdo.util.DebugLog
import com.google.protobuf.Message
import com.melnorio.client.msg.MsgProtos
import com.braberio.statistics.BraberioClient
import kotlin.jvm.JvmStatic

/**
 * 消息
 */
class MessageEventTracker {

    companion object {
        @JvmStatic
        private val instance = MessageEventTracker()

        /**
         * JvmStatic exposes this as a static method to Java callers.
         */
        @JvmStatic
        fun sendMessage(uid: Long?, type: MsgProtos.Type?, from: MsgProtos.From?) {
            // A null uid drops the report entirely, so nothing is sent.
            uid ?: return
            BraberioClient.instance.sendMessage(instance.buildMessage(uid, type, from))
        }

        /**
         * 事件:MSG_SYSTEM_NOTICE_CLICK
        消息-系统消息（点击）
         */
        fun reportSystemNoticeClick() {
            DebugLog.logStatistics("MsgEvent 系统消息")
            var message = MsgProtos.MsgProto.newBuilder().setEvent(MsgProtos.Event.MSG_SYSTEM_NOTICE_CLICK).build()
            BraberioClient.instance.sendMessage(message)
        }

        /**
         * 事件:MSG_VISIT_CLICK
         * 消息-来访（点击）
         */
        fun reportVisitClick() {
            DebugLog.logStatistics("MsgEvent 来访")
            var message = MsgProtos.MsgProto.newBuilder().setEvent(MsgProtos.Event.MSG_VISIT_CLICK).build()
            BraberioClient.instance.sendMessage(message)
        }
    }


    /**
     * A null type or from is replaced by UNKNOWN_TYPE or UNKNOWN_FROM, so the built proto always
     * has both fields set.
     */
    private fun buildMessage(uid: Long, type: MsgProtos.Type?, from: MsgProtos.From?): Message {
        var message = MsgProtos.MsgProto.newBuilder().setEvent(MsgProtos.Event.MSG_SEND)
                .setTargetUid(uid)
                .setType(type ?: MsgProtos.Type.UNKNOWN_TYPE)
                .setFrom(from ?: MsgProtos.From.UNKNOWN_FROM)
                .build()
        return message
    }

}
