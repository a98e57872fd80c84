/*
 * Each public call fixes a push type and a notice text and hands both to push, which builds the
 * message from the signed-in session.
 */
package com.android.lesdo.im

import com.android.braberio.im.message.ChatPushMessage
import com.android.lesdo.util.UserSession
import com.braberio.libim.BraberioImManager
import com.braberio.libim.bean.chat.PushMessage
import com.braberio.libim.message.base.ChatMessage

/**
 * Tells a user over the IM what the signed-in user did to them (followed them, liked their post,
 * commented on it): a push message (command 1001 + the ChatPushMessage type) sent to that user.
 */
object IMChatPushHelper {
    fun attention(userId: String?) = push(userId, ChatPushMessage.TYPE_USER_ATTENTION, "关注了你", false)

    fun socialLike(userId: String?) = push(userId, ChatPushMessage.TYPE_DYN_LIKE, "赞了你的动态", false)

    fun postComment(userId: String?, anonymous: Boolean) =
        push(userId, ChatPushMessage.TYPE_POST_COMMENT, "评论了你的帖子", anonymous)

    private fun push(userId: String?, type: Int, text: String, anonymous: Boolean) {
        val me = UserSession.getInstance()
        // Nothing is sent when the target is null or empty, or when it is the signed-in user.
        if (userId.isNullOrEmpty() || userId == me.userId) return
        val message = PushMessage()
        // An anonymous push replaces the sender's name with a fixed prefix; otherwise a null name
        // leaves only the action text.
        message.pushText = if (anonymous) "有人$text" else (me.name ?: "") + text
        // The command id is COMMAND_ID_1001 plus the push type.
        BraberioImManager.sendMessage(ChatMessage(userId, ChatMessage.COMMAND_ID_1001 + type, message, null), null)
    }
}
