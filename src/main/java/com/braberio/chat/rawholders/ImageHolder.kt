/*
 * Draws an image chat message on the sender's or the friend's side of the row, depending on
 * isMine(). It shows one avatar and image pair and hides the other. ImageContent images are first
 * resized by fitImageSize so the longer side fills squareWidth, and are then loaded with rounded
 * corners. Clicking an image opens SingleImageActivity with the full URL and thumbnail. Clicking
 * the own avatar calls openProfile, and clicking the friend's avatar calls openChat.
 */
package com.braberio.chat.rawholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.android.braberio.R
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.CircleCardImageView
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.chat.SingleImageActivity
import com.braberio.libim.message.base.ChatMessage
import com.braberio.utils.DensityUtils
import com.braberio.utils.BraberioImage
import com.xabber.android.data.Application
import model.ImageContent

/**
 * 图片消息 Holder。
 * 根据宽高比例加载缩略图，点击进入大图页
 */
class ImageHolder(v: View) : BaseChatHolder(v) {

    /**
     * These four views are looked up once, when the holder is created, and every bind reuses them.
     * Both sides exist in the layout and bind switches their visibility.
     */
    private val headFriend = itemView.findViewById<CircleCardImageView>(R.id.head_chat_friend)
    private val headMine = itemView.findViewById<CircleCardImageView>(R.id.head_chat_mine)
    private val imgFriend = itemView.findViewById<ImageView>(R.id.img_chat_friend)
    private val imgMine = itemView.findViewById<ImageView>(R.id.img_chat_mine)

    // 图片显示区域按照屏幕宽度的 36% 计算
    private val squareWidth: Int = CommonUtils.getScreenWidth(Application.instance) / 100 * 36


    // 圆角
    private val corner = 15

    // 最小尺寸
    private val mMinLength = DensityUtils.dpToPxWithApp(40)

    override fun bind(message: ChatMessage, position: Int) {
        super.bind(message, position)
        // Both branches set all four visibilities, so a recycled holder never shows both sides at
        // once.
        if (isMine()) {
            // 是我的消息
            imgMine.visibility = View.VISIBLE
            headMine.visibility = View.VISIBLE

            headFriend.visibility = View.GONE
            imgFriend.visibility = View.GONE

            val content = getContent()
            // String content is loaded as-is, with no resizing. ImageContent is resized first and
            // loads its thumbnail. Any other content leaves imgMine as it was.
            when (content) {
                is String -> {
                    BraberioImage.loadRoundedCornersCached(
                        imgMine, content, R.drawable.icon_image_loading,
                        R.drawable.icon_image_load_fail, corner
                    )
                }

                is ImageContent -> {
                    val w = content.width
                    val h = content.height
                    fitImageSize(w, h, imgMine)
                    BraberioImage.loadWithThumbnail(
                        imgMine, content.thumbnail,
                        R.drawable.icon_image_loading,
                        R.drawable.icon_image_load_fail,
                        corner,  // 圆角
                        content.thumbnail
                    )
                }
                else -> {}
            }

            // 头像
            val senderInfo = message.senderInfo
            // The sender's avatarUrl only decides whether to load. The picture shown is the
            // current session's headPicUrl.
            if (senderInfo != null && senderInfo.avatarUrl != null) {
                BraberioImage.loadCircle(headMine, UserSession.getInstance().headPicUrl)
            }
            //设置发送状态
            updateSendState(message.sendState)

            // 点击事件
            imgMine.setOnClickListener { v: View -> onImageClick(v) }
            // The image listener reads getContent() at click time instead of capturing this bind's
            // content.
            headMine?.setOnClickListener { v: View -> onHeadMineClick(v) }
        } else {
            // 不是我的消息
            imgMine.visibility = View.GONE
            headMine.visibility = View.GONE

            headFriend.visibility = View.VISIBLE
            imgFriend.visibility = View.VISIBLE

            val content = message.content
            // For friend messages only ImageContent is drawn. Other content leaves imgFriend and
            // its click listener from an earlier bind.
            if (content != null && content is ImageContent) {
                val w = content.width
                val h = content.height
                fitImageSize(w, h, imgFriend)
                var url = content.thumbnail
                // An empty or null thumbnail falls back to the full url. The original thumbnail,
                // possibly empty, is still passed as the last argument.
                if (TextUtils.isEmpty(url)) {
                    url = content.url
                }
                BraberioImage.loadWithThumbnail(
                    imgFriend, url,
                    R.drawable.icon_image_loading,
                    R.drawable.icon_image_load_fail,
                    corner,  // 圆角
                    content.thumbnail
                )
                imgFriend.setOnClickListener { v: View ->
                    onFriendImageClick(
                        content,
                        v
                    )
                }
            }

            // 头像
            val senderInfo = message.senderInfo
            if (senderInfo != null) {
                val avatarUrl = senderInfo.avatarUrl
                if (avatarUrl != null) {
                    BraberioImage.loadCircle(headFriend, avatarUrl)
                }
            }

            // 点击事件
            headFriend.setOnClickListener { v: View -> onHeadFriendClick(v) }
        }
    }

    /**
     * 适配图片显示的尺寸
     *
     * @param width     图片宽
     * @param height    图片高
     * @param imageView 图片 View
     */
    private fun fitImageSize(width: Int, height: Int, imageView: ImageView) {
        // The longer side always gets squareWidth, and the shorter side keeps the aspect ratio but
        // is raised to mMinLength if it would be smaller. squareWidth divides before multiplying,
        // so a 1080 px wide screen gives 1080 / 100 = 10, then 10 * 36 = 360. A 0 × 0 image takes
        // the equal branch and becomes a square.
        if (width == height) {
            // 宽高相同时，宽高都为 squareWidth
            DebugLog.logChat("ImageHolder 方正 $width,\$$height")
            val layoutParams = imageView.layoutParams
            // If the view has no layout params yet, nothing is resized and the view keeps its
            // current size.
            if (layoutParams != null) {
                layoutParams.width = squareWidth
                layoutParams.height = squareWidth
                imageView.layoutParams = layoutParams
            }
        } else if (width > height) {
            // 宽 > 高 为平躺的方块
            DebugLog.logChat("ImageHolder 平躺 $width,\$$height")
            // Example: a 1200 × 300 image with squareWidth 360 gives 300 / 1200 * 360 = 90 px high
            // before the mMinLength floor. A height of 0 gives 0 and is raised to mMinLength.
            var finalHeight = (height.toFloat() / width * squareWidth).toInt()
            if (finalHeight < mMinLength) {
                finalHeight = mMinLength
            }
            val layoutParams = imageView.layoutParams
            if (layoutParams != null) {
                layoutParams.width = squareWidth
                layoutParams.height = finalHeight
                imageView.layoutParams = layoutParams
            }
        } else {
            // 宽 < 高 为竖着的方块
            DebugLog.logChat("ImageHolder 竖直 $width,\$$height")
            // Example: a 300 × 900 image with squareWidth 360 gives 300 / 900 * 360 = 120 px wide
            // before the mMinLength floor.
            var finalWidth = (width.toFloat() / height * squareWidth).toInt()
            if (finalWidth < mMinLength) {
                finalWidth = mMinLength
            }
            val layoutParams = imageView.layoutParams
            if (layoutParams != null) {
                layoutParams.width = finalWidth
                layoutParams.height = squareWidth
                imageView.layoutParams = layoutParams
            }
        }
    }

    private fun onImageClick(v: View) {
        v.disableClickTemporarily()
        // Null content makes the click do nothing.
        val content = getContent() ?: return
        if (content is ImageContent) {
            val url = content.url
            // 点击消息图片，进入大图浏览界面
            SingleImageActivity.start(url, itemView.context, true, content.thumbnail)
        } else {
            // Non-ImageContent, such as the String path drawn in bind, is opened through
            // toString() with no thumbnail.
            SingleImageActivity.start(content.toString(), itemView.context, true, null)
        }
    }

    private fun onHeadMineClick(v: View) {
        v.disableClickTemporarily()
        openProfile()
    }

    private fun onFriendImageClick(content: Any, v: View) {
        v.disableClickTemporarily()
        // The cast holds because this listener is only attached in the ImageContent branch of
        // bind.
        val mc = content as ImageContent
        val url = mc.url
        SingleImageActivity.start(url, imgFriend.context, true, mc.thumbnail)
    }

    private fun onHeadFriendClick(v: View) {
        v.disableClickTemporarily()
        // A friend's avatar opens the chat through openChat, while the own avatar calls
        // openProfile.
        openChat()
    }
}
