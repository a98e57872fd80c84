package com.braberio.statistics.event

import com.android.lesdo.util.DebugLog
import com.braberio.statistics.BraberioClient
import com.melnorio.client.live.LiveProtos.Event
import com.melnorio.client.live.LiveProtos.LiveProto
import com.melnorio.client.live.LiveProtos.Source
import com.melnorio.client.live.LiveProtos.Type

/**
 * Live analytics: the live tab's buttons, the user card in a room, and (FollowStatistics) what a
 * viewer does in a room. Each call sends one LiveProto through BraberioClient.
 */
object EventTracker3 {

    private fun send(builder: LiveProto.Builder) {
        DebugLog.logStatistics("LiveEvent ${builder.event} source = ${builder.source} id = ${builder.id}")
        BraberioClient.instance.sendMessage(builder.build())
    }

    private fun event(event: Event): LiveProto.Builder = LiveProto.newBuilder().setEvent(event)

    /** The rank entrance of the live tab. */
    fun onRankEntranceClick() = send(event(Event.LIVE_LIST_CLICK))

    /** The go-live button of the live tab. */
    fun onStartLiveClick() = send(event(Event.LIVE_BEGIN_SHOW_CLICK))

    /** A user's card opens in a room; [source] is a [Source] number (17 the anchor's head, 18-24 a room message). */
    fun onUserClick(source: Int) =
        send(event(Event.USER_DATA_CARD_SHOW).setSource(Source.forNumber(source) ?: Source.UNKNOWN_SOURCE))

    object FollowStatistics {
        /** The viewer follows the anchor from the user card, or cancels the follow ([cancel]). */
        @JvmStatic
        fun reportFollow(cancel: Boolean) = send(event(Event.USER_DATA_CARD_FOLLOW_CLICK).setIsFollow(!cancel))

        @JvmStatic
        fun reportLike(roomId: String?, anchorUid: String?) = send(room(Event.LIVE_LIKE, roomId, anchorUid))

        /** The share button of the room. */
        @JvmStatic
        fun reportShare(roomId: String?, anchorUid: String?) = send(room(Event.LIVE_SHARE_CLICK, roomId, anchorUid))

        /** A share of the room went out; [shareType] is the platform's [Source] number (12-16). */
        @JvmStatic
        fun reportRoomShare(roomId: String?, roomUid: String?, shareType: Int) =
            send(room(Event.LIVE_SHARE, roomId, roomUid).setSource(Source.forNumber(shareType) ?: Source.UNKNOWN_SOURCE))

        /** The viewer asks to join the anchor's mic. */
        @JvmStatic
        fun reportConnectClick(roomId: String?) = send(room(Event.LIVE_ROOM_CONNECT_MICROPHONE_CLICK, roomId, null))

        /** The anchor accepts a viewer's mic request. */
        @JvmStatic
        fun onHandleConnect(roomId: String?, fromUid: String?) =
            send(room(Event.LIVE_ROOM_ACCEPT_CONNECT_CLICK, roomId, fromUid))

        /** A quick message (one of the preset phrases). */
        @JvmStatic
        fun reportMessage(type: Type, roomId: String?) = reportSendMessage(type, roomId)

        @JvmStatic
        fun reportSendMessage(type: Type, roomId: String?) = send(room(Event.LIVE_CHAT, roomId, null).setType(type))

        /**
         * The viewer leaves the room after [durationMs]: [how] 0 from the follow dialog without following,
         * 1 through the plain exit dialog, 2 following the anchor on the way out.
         */
        @JvmStatic
        fun reportExit(roomId: String?, how: Int, durationMs: Long) {
            val type = when (how) {
                0 -> Type.NO_FOLLOW_AND_LEAVE
                1 -> Type.CONFIRM_LEAVE
                2 -> Type.FOLLOW_AND_LEAVE
                else -> Type.UNKNOWN_TYPE
            }
            send(room(Event.LIVE_LEAVE_ROOM, roomId, null).setType(type).setTime(durationMs))
        }

        private fun room(event: Event, roomId: String?, uid: String?): LiveProto.Builder =
            event(event).setId(roomId ?: "").setTargetUid(uid ?: "")
    }
}
