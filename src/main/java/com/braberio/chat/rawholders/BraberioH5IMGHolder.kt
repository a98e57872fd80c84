/*
 * Shows a push chat message with a title, a formatted send time and an optional picture, and makes
 * the whole row clickable. bind runs the base binding first and touches these views only for
 * PushMessage content. A click goes to openJumpOrDetail, which routes a non-empty jumpUrl through
 * UriJumpHelper. Otherwise it opens the social detail screen for the message's
 * associatedDynamicId.
 */
package com.braberio.chat.rawholders

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.social.activity.NewSocialDetailActivity
import com.android.braberio.util.UriJumpHelper
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.chat.ChatTimeFormatter
import com.braberio.libim.bean.chat.PushMessage
import com.braberio.libim.message.base.ChatMessage
import com.braberio.utils.BraberioImage

class BraberioH5IMGHolder(v: View) : BaseBraberioHolder(v) {
    override fun bind(data: ChatMessage, position: Int) {
        super.bind(data, position)
        val content = data.content
        // Null or non-PushMessage content stops here, so the title, time and image views and the
        // row's click listener keep their values from an earlier bind.
        if (content == null || content !is PushMessage) return

        val tvTitle = itemView.findViewById<TextView>(R.id.braberio_msg_title)
        if (tvTitle != null) {
            tvTitle.text = content.pushText
        }

        // 点击打开对应的链接
        itemView.setOnClickListener { v: View ->
            openJumpOrDetail(
                content,
                v
            )
        }
        // 发送时间
        val tvTime = itemView.findViewById<TextView>(R.id.braberio_msg_time)
        if (tvTime != null) {
            tvTime.text = ChatTimeFormatter.formatListTime(data.timestamp)
        }

        // An empty or null pictureMD5 hides the image so a recycled row does not keep the previous
        // picture. Otherwise the picture is loaded with roundType = null.
        val imgs = itemView.findViewById<ImageView>(R.id.braberio_msg_img)
        // 图片
        if (TextUtils.isEmpty(content.pictureMD5)) {
            imgs.visibility = View.GONE
        } else {
            imgs.visibility = View.VISIBLE
            BraberioImage.loadSocialImage(imgs, content.pictureMD5, roundType = null)
        }
    }

    /**
     * 优先使用 jumpUrl 跳转，否则跳转到 Social 详情页
     */
    private fun openJumpOrDetail(data: Any, v: View) {
        v.disableClickTemporarily()
        try {
            // The cast matches the PushMessage check in bind, and a non-empty jumpUrl wins over
            // the detail page.
            if (!TextUtils.isEmpty((data as PushMessage).jumpUrl)) {
                val intent = UriJumpHelper.buildIntentFromUri(
                    v.context,
                    Uri.parse(data.jumpUrl)
                )
                v.context.startActivity(intent)
            } else {
                // 走 SocialDetail
                val intent = NewSocialDetailActivity.getLaunchIntent(
                    itemView.context, data.associatedDynamicId
                )
                // The listener is set on itemView, so v and itemView give the same context here.
                itemView.context.startActivity(intent)
            }
        } catch (e: Exception) {
            // Failures from the cast, the URI routing or startActivity are printed, and the click
            // is then dropped.
            e.printStackTrace()
        }
    }
}
