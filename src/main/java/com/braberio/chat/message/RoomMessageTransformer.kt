/*
 * Rebuilds a chat Message from an incoming RoomMessage by reading its command id and constructing
 * the matching content class from the text of inputData. transform first asks BraberioImManager
 * whether the command id is supported; unsupported ids are logged and yield null. For supported
 * ids it copies the room id, builds the content, converts the RoomMessage sender into an
 * ImUserWithUri on that content, and returns the Message. The id-to-class table mirrors
 * RoomMessageSender, so a new message kind needs an entry in both files.
 */
package com.braberio.chat.message

import android.net.Uri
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
import com.braberio.libim.BraberioImManager
import com.braberio.libim.copy.ImUserWithUri
import com.braberio.libim.copy.Message
import com.braberio.libim.message.base.RoomMessage

/**
 * Holds no state; each transform call depends only on its argument and on BraberioImManager's
 * supported-id check.
 */
object RoomMessageTransformer {
    /**
     * Returns the rebuilt Message, or null when the command id is unsupported or any step throws.
     */
    fun transform(message: RoomMessage): Message? {
        try {
            // The support check runs before any parsing, so ids the manager rejects never reach
            // the content constructors below.
            if (BraberioImManager.isCommandIdSupported(message.commandId)) {
                val braberioMsg = Message()
                braberioMsg.roomId = message.roomId
                // inputData is turned into a string with toString, and every content constructor
                // below receives this same string. An exception thrown while building content ends
                // up in the catch at the bottom.
                val inputJson = message.inputData.toString()
                DebugLog.logChat("onTransformRoomMessage input inputJson = $inputJson")
                // Pick the message content type from the command id
                when (message.commandId) {
                    // Ids run from 2001 to 2063 with gaps. An id that passes the support check but
                    // is not listed here gets no content assigned by this method.
                    2001 -> braberioMsg.content = RoomGiftMessage(inputJson)

                    2002 -> braberioMsg.content = RoomUserActionMessage(inputJson)

                    // Many constructors take a second argument that is always null here; their
                    // data comes only from inputJson.
                    2003 -> braberioMsg.content = RoomTextMessage(inputJson, null)

                    2004 -> braberioMsg.content = RoomBarrageMessage(
                        inputJson,
                        null
                    )

                    2005 -> braberioMsg.content = RoomAttentionMessage(
                        inputJson,
                        null
                    )

                    2007 -> braberioMsg.content = RoomKickUserMessage(
                        inputJson,
                        null
                    )
                    2008 -> braberioMsg.content = RoomDismissMessage(
                        inputJson,
                        null
                    )
                    2009 -> braberioMsg.content = RoomNotiyMessage(inputJson, null)
                    2010 -> braberioMsg.content = RoomHostNotifyMessage(
                        inputJson
                    )
                    2011 -> braberioMsg.content = RoomLevelHostMessage(
                        inputJson,
                        null
                    )

                    2012 -> braberioMsg.content = RoomLinkEnableMessage(
                        inputJson
                    )
                    2013 -> braberioMsg.content = RoomLevelCharmMessage(
                        inputJson,
                        null
                    )

                    2014 -> braberioMsg.content = RoomGiftLikeMessage(
                        inputJson,
                        null
                    )

                    2015 -> braberioMsg.content = RoomGiftEnterMessage(
                        inputJson,
                        null
                    )

                    2016 -> braberioMsg.content = RoomPkMessage(
                        inputJson
                    )

                    2017 -> braberioMsg.content = RoomPKToAnotherRoomMessage(
                        inputJson
                    )
                    // Ids 2021 to 2025 are the LianMai kinds. Only 2025 passes the extra null
                    // argument.
                    2021 -> braberioMsg.content = RoomLianMaiApplyMessage(
                        inputJson
                    )

                    2022 -> braberioMsg.content = RoomLianMaiRefuseToAnswerMessage(
                        inputJson
                    )
                    2023 -> braberioMsg.content = RoomLianMaiAgreeToAnswerMessage(
                        inputJson
                    )

                    2024 -> braberioMsg.content = RoomLianMaiEndMessage(
                        inputJson
                    )
                    2025 -> braberioMsg.content = RoomLianMaiLiveAudienceMessage(
                        inputJson,
                        null
                    )
                    // Ids 2051 to 2055 are the red envelope kinds: show, shake, hide, snatch
                    // success and empty.
                    2051 -> braberioMsg.content = RoomRedEnvelopeShowMessage(
                        inputJson
                    )
                    2052 -> braberioMsg.content = RoomRedEnvelopeShakeMessage(inputJson)

                    2053 -> braberioMsg.content = RoomRedEnvelopeHideMessage(
                        inputJson
                    )

                    2054 -> braberioMsg.content = RoomRedSnatchSucceedMessage(
                        inputJson,
                        null
                    )

                    2055 -> braberioMsg.content = RoomRedEmptyMessage(inputJson)
                    2060 -> braberioMsg.content = RoomShareMessage(inputJson)
                    2061 -> braberioMsg.content = RoomLikeMessage(inputJson)

                    2062 -> braberioMsg.content = RoomHostAlertMessage(
                        inputJson
                    )
                    2063 -> braberioMsg.content = RoomUserLevelUpMessage(
                        inputJson
                    )
                }

                // Sender details travel on the RoomMessage rather than in inputJson, so they are
                // copied onto the content here. A message without senderInfo gets no user set by
                // this method.
                val imUser = message.senderInfo
                if (imUser != null) {
                    // Maps uid, nickName and faceUrl into an ImUserWithUri, the reverse of
                    // RoomMessageSender storing the session user as senderInfo. An exception here,
                    // for example from Uri.parse, drops the whole message through the catch.
                    val braberioUser =
                        ImUserWithUri(imUser.uid, imUser.nickName, Uri.parse(imUser.faceUrl))
                    braberioMsg.content.setUserInfo(braberioUser)
                }
                braberioMsg.content?.let {
                    DebugLog.logChat("onTransformRoomMessage input content = $it")
                }
                return braberioMsg
            } else {
                // An unsupported id is not treated as an error; it is logged and falls through to
                // the null return.
                DebugLog.logChat("onTransformRoomMessage input is not match commandId = ${message.commandId}")
            }
        } catch (e: Exception) {
            // Any exception from parsing, construction or the sender mapping is printed and
            // swallowed, so callers see only a null result.
            e.printStackTrace()
        }
        // Reached both for unsupported command ids and after a caught exception.
        return null
    }
}
