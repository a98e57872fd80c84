/*
 * Converts an outgoing chat Message into a RoomMessage and hands it to BraberioImManager for
 * queued delivery. sendInBackground is the entry point. It drops null input, logs the sender and
 * content, calls toBaseMessage, and queues the result only when a conversion was produced.
 * toBaseMessage picks a numeric command id from the runtime class of the content, copies text for
 * the text and barrage kinds, then attaches the original content and the session user. The command
 * ids here must stay paired with the ones RoomMessageTransformer decodes, because that object
 * rebuilds the same content classes from the same numbers.
 */
package com.braberio.chat.message

import com.android.braberio.im.message.done.RoomAttentionMessage
import com.android.braberio.im.message.done.RoomBarrageMessage
import com.android.braberio.im.message.done.RoomDismissMessage
import com.android.braberio.im.message.done.RoomGiftEnterMessage
import com.android.braberio.im.message.done.RoomGiftLikeMessage
import com.android.braberio.im.message.done.RoomGiftMessage
import com.android.braberio.im.message.done.RoomHostAlertMessage
import com.android.braberio.im.message.done.RoomHostNotifyMessage
import com.android.braberio.im.message.done.RoomKickUserMessage
import com.android.braberio.im.message.done.RoomLevelCharmMessage
import com.android.braberio.im.message.done.RoomLevelHostMessage
import com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage
import com.android.braberio.im.message.done.RoomLianMaiApplyMessage
import com.android.braberio.im.message.done.RoomLianMaiEndMessage
import com.android.braberio.im.message.done.RoomLianMaiLiveAudienceMessage
import com.android.braberio.im.message.done.RoomLianMaiRefuseToAnswerMessage
import com.android.braberio.im.message.done.RoomLikeMessage
import com.android.braberio.im.message.done.RoomLinkEnableMessage
import com.android.braberio.im.message.done.RoomNotiyMessage
import com.android.braberio.im.message.done.RoomPKToAnotherRoomMessage
import com.android.braberio.im.message.done.RoomPkMessage
import com.android.braberio.im.message.done.RoomRedEmptyMessage
import com.android.braberio.im.message.done.RoomRedEnvelopeHideMessage
import com.android.braberio.im.message.done.RoomRedEnvelopeShakeMessage
import com.android.braberio.im.message.done.RoomRedEnvelopeShowMessage
import com.android.braberio.im.message.done.RoomRedSnatchSucceedMessage
import com.android.braberio.im.message.done.RoomShareMessage
import com.android.braberio.im.message.done.RoomTextMessage
import com.android.braberio.im.message.done.RoomUserActionMessage
import com.android.braberio.im.message.done.RoomUserLevelUpMessage
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.braberio.libim.BraberioImManager
import com.braberio.libim.copy.Message
import com.braberio.libim.message.base.RoomMessage

/**
 * Holds no state of its own; the only outside input read during conversion is the current user
 * from UserSession.
 */
object RoomMessageSender {
    /**
     * Returns null when the message has no content or the content class has no command id below.
     * Otherwise it returns a RoomMessage carrying the room id, the id, the content object and the
     * session user. For example, a RoomTextMessage in room r becomes RoomMessage(r, 2003, its
     * text), while a RoomGiftMessage becomes RoomMessage(r, 2001) with no text argument.
     */
    private fun toBaseMessage(message: Message): RoomMessage? {
        val roomId = message.roomId
        // Content is required because it is what the command id is matched on, so conversion stops
        // here before anything is logged.
        val braberioMessage = message.content ?: return null
        // Only RoomTextMessage (2003) and RoomBarrageMessage (2004) pass text as a third
        // constructor argument. Every other branch passes just the room id and command id, leaving
        // the payload to the content object attached afterwards. Since the first matching `is`
        // check wins, branch order matters if one listed class extends another.
        DebugLog.logChat("onTransformMessage output = $braberioMessage")
        // Pick the command id from the message content type
        val baseMessage: RoomMessage? = when (braberioMessage) {
            is RoomGiftMessage -> RoomMessage(roomId, 2001)

            is RoomTextMessage -> RoomMessage(
                roomId,
                2003,
                braberioMessage.getTextContent()
            )

            is RoomUserActionMessage -> RoomMessage(
                roomId,
                2002
            )

            is RoomBarrageMessage -> RoomMessage(
                roomId,
                2004,
                braberioMessage.getTextContent()
            )

            is RoomAttentionMessage -> RoomMessage(
                roomId,
                2005
            )

            is RoomKickUserMessage -> RoomMessage(
                roomId,
                2007
            )
            is RoomNotiyMessage -> RoomMessage(
                roomId,
                2009
            )

            is RoomHostNotifyMessage -> RoomMessage(
                roomId,
                2010
            )
            is RoomDismissMessage -> RoomMessage(
                roomId,
                2008
            )
            is RoomGiftEnterMessage -> RoomMessage(
                roomId,
                2015
            )

            is RoomGiftLikeMessage -> RoomMessage(
                roomId,
                2014
            )
            is RoomLevelHostMessage -> RoomMessage(
                roomId,
                2011
            )

            is RoomLevelCharmMessage -> RoomMessage(
                roomId,
                2013
            )

            is RoomLinkEnableMessage -> RoomMessage(
                roomId,
                2012
            )

            is RoomPkMessage -> RoomMessage(roomId, 2016)

            is RoomPKToAnotherRoomMessage -> RoomMessage(
                roomId,
                2017
            )

            is RoomLianMaiApplyMessage -> RoomMessage(
                roomId,
                2021
            )

            is RoomLianMaiRefuseToAnswerMessage -> RoomMessage(
                roomId,
                2022
            )
            is RoomLianMaiAgreeToAnswerMessage -> RoomMessage(
                roomId,
                2023
            )
            is RoomLianMaiEndMessage -> RoomMessage(
                roomId,
                2024
            )
            is RoomLianMaiLiveAudienceMessage -> RoomMessage(
                roomId,
                2025
            )
            is RoomRedEnvelopeShowMessage -> RoomMessage(
                roomId,
                2051
            )
            is RoomRedEnvelopeShakeMessage -> RoomMessage(
                roomId,
                2052
            )

            is RoomRedEnvelopeHideMessage -> RoomMessage(
                roomId,
                2053
            )

            is RoomRedSnatchSucceedMessage -> RoomMessage(
                roomId,
                2054
            )

            is RoomRedEmptyMessage -> RoomMessage(roomId, 2055)
            is RoomLikeMessage -> RoomMessage(roomId, 2061)
            is RoomHostAlertMessage -> RoomMessage(
                roomId,
                2062
            )

            is RoomShareMessage -> RoomMessage(roomId, 2060)
            is RoomUserLevelUpMessage -> RoomMessage(roomId, 2063)
            else -> null
        }
        // The safe calls let an unmatched content type come back as null instead of throwing;
        // otherwise the original content object is kept on the RoomMessage beside its command id.
        baseMessage?.content = braberioMessage
        // The sender is the logged-in session user, not the userInfo stored on the content, so
        // outgoing messages are attributed to whoever is signed in when this runs.
        baseMessage?.senderInfo = UserSession.getInstance().imUser
        return baseMessage
    }

    /**
     * Returns nothing, so a failed conversion shows up only in the chat log.
     */
    fun sendInBackground(message: Message?) {
        if (message == null)
            return

        // Logs the content's user fields and the content itself for debugging; these blocks do not
        // change what gets sent.
        message.content.userInfo?.let {
            DebugLog.logChat("sendMsgInBackground id = ${it.userId},name = ${it.name}, portraitUri = ${it.portraitUri},extra = ${it.alias}")
        }
        message.content?.let {
            DebugLog.logChat("sendMsgInBackground content = ${it}")
        }
        // A null result means either missing content or an unmapped content type; the message is
        // dropped after the log line below.
        val msg = toBaseMessage(message)
        DebugLog.logChat("sendMsgInBackground roomMessage = ${msg}")
        if (msg != null) {
            // Hands the converted message to BraberioImManager's queue; this method gets no
            // delivery result back.
            BraberioImManager.queueSignal(msg)
        }
    }
}
