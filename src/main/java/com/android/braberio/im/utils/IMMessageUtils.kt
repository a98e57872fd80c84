/*
 * Turns chat message content into display text and stores sender profiles. getMessageContent maps
 * each content class to its own text or a localized label, and getMessageContent4ChatPush picks a
 * label by push type. saveIMUserDatabase filters an incoming message, reads the VIP level through
 * getUserVIPLevelFromMessage and passes the sender's id, name, avatar and level to
 * MessageUtils.saveIMUser. Labels are read through Application.getInstance(), so that instance
 * must exist before these calls.
 */
package com.android.braberio.im.utils

import android.text.TextUtils

import com.android.braberio.R
import com.android.braberio.im.message.BaseChatMessage
import com.android.braberio.im.message.ChatPushMessage
import com.android.braberio.im.message.ChatStickerMessage
import com.android.lesdo.util.UserSession
import com.easemob.chatuidemo.utils.MessageUtils
import com.xabber.android.data.Application

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage

object IMMessageUtils {

    /**
     * Text, voice and image messages carry the VIP level in their extra field, while
     * BaseChatMessage content exposes it as vipLevel.
     */
    private fun getUserVIPLevelFromMessage(content: MessageContent): String? {
        when (content) {
            is TextMessage -> return content.extra
            is VoiceMessage -> return content.extra
            is ImageMessage -> return content.extra
            is BaseChatMessage -> return content.vipLevel
        }
        // Any other content type yields null, which saveIMUserDatabase turns into an empty string.
        return null
    }

    /**
     * 获取message的内容
     */
    fun getMessageContent(message: MessageContent): String {
        // Only text messages return their own content, or an empty string when it is blank; every
        // other type gets a fixed localized label, with unknown types falling to the else branch.
        return when (message) {
            is TextMessage -> if (!TextUtils.isEmpty(message.content)) message.content else ""
            is ImageMessage -> Application.getInstance().getString(R.string.is_image)
            is VoiceMessage -> Application.getInstance().getString(R.string.is_voice)
            is ChatStickerMessage -> Application.getInstance().getString(R.string.is_face)
            else -> Application.getInstance().getString(R.string.un_know_message_type)
        }
    }


    fun getMessageContent4ChatPush(message: ChatPushMessage): String {
        // Types 1 to 6 map to fixed labels. Type 7 puts the sender's name before the label and
        // dereferences userInfo with !!, so that push must carry user info.
        return when (message.pushType) {
        //点赞
            1 -> Application.getInstance().getString(R.string.post_like)
        //评论
            2 -> Application.getInstance().getString(R.string.post_comment)
        //帖子点赞
            3 -> Application.getInstance().getString(R.string.social_like)
        //帖子评论
            4 -> Application.getInstance().getString(R.string.social_comment)
        //点赞
            5 -> Application.getInstance().getString(R.string.user_like)
        //关注
            6 -> Application.getInstance().getString(R.string.user_attention)
        //主播播了
            7 -> message.userInfo!!.name + Application.getInstance().getString(R.string.user_live_push)
        //未知
            else -> Application.getInstance().getString(R.string.un_know_push_message_type)
        }

    }

    /**
     * save user info

     * @param message IMMessage
     */
    fun saveIMUserDatabase(message: Message?) {
        message ?: return
        val targetId = message.targetId
        val fromId = message.senderUserId
        // Messages missing either id are skipped, and so are messages sent by the current session
        // user, so only other users are saved.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(fromId) || TextUtils.equals(fromId, UserSession.getInstance().userId))
            return

        // A missing content, missing userInfo or blank user id ends the call without saving.
        val content = message.content ?: return
        val userInfo = content.userInfo ?: return
        if (TextUtils.isEmpty(userInfo.userId)) return
        val vipLevel = getUserVIPLevelFromMessage(content)
        val uri = userInfo.portraitUri
        val userId = userInfo.userId
        val username = userInfo.name
        // A missing portrait and a missing VIP level both become empty strings before saving.
        val avatar = uri?.toString() ?: ""
        MessageUtils.saveIMUser(userId, username, avatar, vipLevel ?: "")
    }

}
