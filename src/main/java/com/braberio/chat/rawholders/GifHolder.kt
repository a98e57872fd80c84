/*
 * Row for a GIF message. bind uses isMine to show either the own or the friend image and avatar
 * pair and hide the other. It maps String content to an asset path through
 * BraberioImHelper.getGifAssetUrl and loads that path with rounded corners. Avatar taps are
 * briefly disabled, then open the session user's profile on own rows, or the sender's profile
 * through openChat on other rows.
 */
package com.braberio.chat.rawholders

import android.view.View
import android.widget.ImageView
import com.android.braberio.R
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.CircleCardImageView
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.chat.BraberioImHelper
import com.braberio.libim.message.base.ChatMessage
import com.braberio.utils.BraberioImage
import com.xabber.android.data.Application

class GifHolder(v: View):BaseChatHolder(v){
    private var headFriend = itemView.findViewById<CircleCardImageView>(R.id.head_chat_friend)
    private var headMine = itemView.findViewById<CircleCardImageView>(R.id.head_chat_mine)
    private var imgFriend = itemView.findViewById<ImageView>(R.id.img_chat_friend)
    private var imgMine = itemView.findViewById<ImageView>(R.id.img_chat_mine)

    private val squareWidth: Int
    private val corner = 15

    init {
        // Integer division runs first, so a 1080-pixel screen gives 1080 / 100 = 10, then 10 * 36
        // = 360, truncating before the multiply.
        squareWidth = CommonUtils.getScreenWidth(Application.instance) / 100 * 36
    }

    override fun bind(message: ChatMessage, position: Int) {
        super.bind(message, position)
        if (isMine()) {
            imgMine.visibility = View.VISIBLE
            headMine.visibility = View.VISIBLE
            headFriend.visibility = View.GONE
            imgFriend.visibility = View.GONE
            // Own rows read getContent, which may return output data; non-String content loads
            // nothing and leaves the image as it was.
            val content = getContent()
            if (content is String) {
                val assetName = BraberioImHelper.getGifAssetUrl(content)
                DebugLog.logChat("GifHolder path = $assetName")
                BraberioImage.loadRoundedCorners(imgMine, assetName)
            }
            val sender = message.getSenderInfo()
            // The sender's head URL only gates the load; the picture itself comes from the session
            // user.
            if (sender?.getHeadPicUrl() != null) {
                BraberioImage.loadCircle(headMine, UserSession.getInstance().getHeadPicUrl())
            }
            // Only own rows update the send-state indicator.
            updateSendState(message.getSendState())
            headMine.setOnClickListener { view ->
                view.disableClickTemporarily()
                openProfile()
            }
        } else {
            imgMine.visibility = View.GONE
            headMine.visibility = View.GONE
            headFriend.visibility = View.VISIBLE
            imgFriend.visibility = View.VISIBLE
            // Other rows read only the input data.
            val content = message.getInputData()
            if (content is String) {
                val assetName = BraberioImHelper.getGifAssetUrl(content)
                DebugLog.logChat("GifHolder path = $assetName")
                BraberioImage.loadRoundedCorners(imgFriend, assetName)
            }
            val sender = message.getSenderInfo()
            val headUrl = sender?.getHeadPicUrl()
            // Without a head URL the recycled avatar keeps whatever it last showed.
            if (headUrl != null) {
                BraberioImage.loadCircle(headFriend, headUrl)
            }
            headFriend.setOnClickListener { view ->
                view.disableClickTemporarily()
                openChat()
            }
        }
    }
}
