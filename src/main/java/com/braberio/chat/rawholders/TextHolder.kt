/*
 * Binds one text message row whose layout holds both a friend's and an own avatar and bubble: bind
 * shows one pair and hides the other by isMine(), so a recycled row never keeps the other side
 * showing. The text comes from PushTextHelper. Tapping an own avatar opens the profile, and
 * tapping a friend's opens the chat.
 */
package com.braberio.chat.rawholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.R
import com.braberio.utils.BraberioImage

/**
 * A text message: the bubble on the sender's side with the avatar beside it; a failed own message
 * shows its send state.
 */
class TextHolder(v: View) : BaseChatHolder(v) {
    private val headFriend = v.findViewById<ImageView>(R.id.head_chat_friend)!!
    private val headMine = v.findViewById<ImageView>(R.id.head_chat_mine)!!
    private val textFriend = v.findViewById<TextView>(R.id.text_chat_friend)!!
    private val textMine = v.findViewById<TextView>(R.id.text_chat_mine)!!

    override fun bind(message: com.braberio.libim.message.base.ChatMessage, position: Int) {
        super.bind(message, position)
        val mine = isMine()
        // a push (follow, like, comment) shows its text, as in the conversation list
        val text = com.braberio.libim.PushTextHelper.factory.getPushText(message)
        headFriend.visibility = if (mine) View.GONE else View.VISIBLE
        textFriend.visibility = if (mine) View.GONE else View.VISIBLE
        headMine.visibility = if (mine) View.VISIBLE else View.GONE
        textMine.visibility = if (mine) View.VISIBLE else View.GONE
        if (mine) {
            textMine.text = text
            updateSendState(message.sendState)
            headMine.setOnClickListener { openProfile() }
        } else {
            textFriend.text = text
            // A friend's message always passes the success state here, whatever its own sendState,
            // while an own message passes its real one.
            updateSendState(com.braberio.libim.message.base.ChatMessage.SEND_STATE_SUCCESS)
            BraberioImage.loadImage(headFriend, message.senderInfo?.faceUrl)
            headFriend.setOnClickListener { openChat() }
        }
    }

}
