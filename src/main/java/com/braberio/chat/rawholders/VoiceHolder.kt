/*
 * Binds a voice message row that has two mirrored layouts: one for the current user's messages and
 * one for the other party's. Bind hides both layouts and then shows the one that matches isMine().
 * Each side shows the avatar, a duration label and a bubble whose width grows with the duration.
 * Tapping the bubble stops playback through VoicePlayer when message.isSilent is set and starts it
 * otherwise, and the play-state icon animates from the same flag. Incoming messages also show an
 * unplayed marker until markPlayed is called on tap.
 */
package com.braberio.chat.rawholders

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import model.SoundContent
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.chat.VoicePlayer
import com.braberio.libim.BraberioImManager
import com.braberio.libim.message.base.ChatMessage
import com.braberio.utils.DensityUtils
import com.braberio.utils.BraberioImage

class VoiceHolder(rawView: View) : BaseChatHolder(rawView) {

    private var friendHeadView = itemView.findViewById<ImageView>(R.id.head_chat_friend)
    private var mineHeadView = itemView.findViewById<ImageView>(R.id.head_chat_mine)
    private val voiceFriend = itemView.findViewById<TextView>(R.id.text_voice_friend)
    private val voiceMine = itemView.findViewById<TextView>(R.id.text_voice_mine)
    private val friendLayout = itemView.findViewById<View>(R.id.cl_voice_friend)
    private val mineLayout = itemView.findViewById<View>(R.id.cl_voice_mine)
    private val friendPlayState = itemView.findViewById<ImageView>(R.id.img_voice_play_state_friend)
    private val minePlayState = itemView.findViewById<ImageView>(R.id.img_voice_play_state_mine)
    private val voicePlayed = itemView.findViewById<View>(R.id.view_rec_voice_palyed)

    /**
     * 播放动画
     */
    private fun setPlayAnimation(view: ImageView, play: Boolean) {
        // Only an AnimationDrawable can be started or stopped. Any other drawable, or no drawable,
        // leaves the icon as it is.
        val animationDrawable = view.drawable ?: return
        val anim = (animationDrawable as? AnimationDrawable) ?: return

        if (play) {
            anim.start()
        } else {
            anim.stop()
        }
    }

    private fun setBubbleWidth(view: View, length: Int) {
        val params = view.layoutParams ?: return
        // Width in dp is duration × 3 + 59, with the duration raised to at least 1. A duration of
        // 10 gives 89 dp, and 0 or a negative value gives 62 dp; the result is then converted to
        // pixels.
        val clampedLength = if (length < 1) 1 else length
        params.width = clampedLength * 3 + 59
        params.width = DensityUtils.dpToPxWithApp(params.width)
        DebugLog.logChat("VoiceHolder resize width  = ${params.width} ,length = $clampedLength")
        view.layoutParams = params
    }

    override fun bind(message: ChatMessage, position: Int) {

        super.bind(message, position)
        // Views are recycled, so every bind first hides both sides and the played marker, then
        // shows again only what this message needs.
        friendHeadView.visibility = View.GONE
        mineHeadView.visibility = View.GONE
        friendLayout.visibility = View.GONE
        mineLayout.visibility = View.GONE
        voicePlayed.visibility = View.GONE
        //是自己的消息
        if (isMine()) {
            mineHeadView.visibility = View.VISIBLE
            mineLayout.visibility = View.VISIBLE
            //加载本人头像
            val userInfo = message.senderInfo
            val avatarUrl = userInfo?.avatarUrl
            if (avatarUrl != null) {
                BraberioImage.loadImage(mineHeadView, avatarUrl)
            }

            //声音语音长度
            val content = getContent()
            if (content is SoundContent) {
                // The duration is shown with two apostrophes appended, so 5 becomes 5''.
                voiceMine.text = content.duration.toString() + "''"
                setBubbleWidth(mineLayout, content.duration)
            }

            mineLayout.setOnClickListener {
                it.disableClickTemporarily()
                // Here message.isSilent acts as the currently-playing flag: a tap while it is set
                // stops playback instead of starting it again.
                if (message.isSilent) {
                    DebugLog.logChat("try to play is playing return , position = $position, voice ${getContent()}")
                    VoicePlayer.stop(message, position)
                    return@setOnClickListener
                }
                DebugLog.logChat("try to play  position = $position, voice ${getContent()}")
                VoicePlayer.play(message, position)
            }

            DebugLog.logChat("try to play  position = $position, isPlaying = ${message.isSilent},voice $content")
            // The animation state is applied again from isSilent on each bind, so the icon follows
            // the flag whenever the row is rebound.
            setPlayAnimation(minePlayState, message.isSilent)

            // updateSendState from BaseChatHolder is applied only to the user's own messages.
            updateSendState(message.sendState)

            mineHeadView?.setOnClickListener {
                it.disableClickTemporarily()
                openProfile()
            }
        } else {
            //是好友
            friendHeadView.visibility = View.VISIBLE
            friendLayout.visibility = View.VISIBLE

            //加载好友头像
            val userInfo = message.senderInfo
            val avatarUrl = userInfo?.avatarUrl
            if (avatarUrl != null) {
                BraberioImage.loadImage(friendHeadView, avatarUrl)
            }

            val content = getContent()
            if (content is SoundContent) {
                voiceFriend.text = content.duration.toString() + "''"
                setBubbleWidth(friendLayout, content.duration)
            }

            friendLayout.setOnClickListener {
                it.disableClickTemporarily()
                if (message.isSilent) {
                    DebugLog.logChat("try to play is playing return , position = $position, voice ${getContent()}")
                    VoicePlayer.stop(message, position)
                    return@setOnClickListener
                }
                DebugLog.logChat("try to play  position = $position, voice ${getContent()}")
                // Each tap that starts playback marks the message played and the conversation
                // read, so the next bind hides the unplayed marker.
                message.markPlayed()
                BraberioImManager.markConversationRead(message.messageId)

                VoicePlayer.play(message, position)
            }
            setPlayAnimation(friendPlayState, message.isSilent)
            if (message.isPlayed) {
                voicePlayed.visibility = View.GONE
            } else {
                voicePlayed.visibility = View.VISIBLE
            }

            // On the other party's side the avatar opens a chat, while the user's own avatar opens
            // the profile.
            friendHeadView.setOnClickListener {
                it.disableClickTemporarily()
                openChat()
            }

        }

    }

}
