/*
 * Shows a push chat message as a row with a title, a formatted send time and an optional picture,
 * and makes the whole row clickable. bind runs the base binding first and fills these views only
 * when the content is a PushMessage. A click goes to openJumpUrl, which sends a non-empty jumpUrl
 * through UriJumpHelper and otherwise opens pushUrl in SingleWebActivity.
 */
package com.braberio.chat.rawholders

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.R
import com.android.lesdo.activity.SingleWebActivity
import com.android.braberio.util.UriJumpHelper
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.chat.ChatTimeFormatter
import com.braberio.libim.bean.chat.PushMessage
import com.braberio.libim.message.base.ChatMessage
import com.braberio.utils.BraberioImage

class BraberioH5Holder(v: View) : BaseBraberioHolder(v) {
    override fun bind(data: ChatMessage, position: Int) {
        super.bind(data, position)
        val content = data.content
        // Returning here also skips setOnClickListener, so itemView keeps whatever listener an
        // earlier bind gave it.
        if (content == null || content !is PushMessage) return

        val tvTitle = itemView.findViewById<TextView>(R.id.braberio_msg_title)
        if (tvTitle != null) {
            tvTitle.text = content.pushText
        }

        // The lambda captures this bind's content, so every rebind points the click at the current
        // message.
        itemView.setOnClickListener { v: View ->
            openJumpUrl(
                content,
                v
            )
        }

        // 发送时间
        val tvTime = itemView.findViewById<TextView>(R.id.braberio_msg_time)
        if (tvTime != null) {
            tvTime.text = ChatTimeFormatter.formatListTime(data.timestamp)
        }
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
     * 打开跳转链接
     */
    private fun openJumpUrl(data: Any, v: View) {
        v.disableClickTemporarily()
        try {
            // A non-empty jumpUrl takes priority over pushUrl. The cast matches the PushMessage
            // check in bind, which is the only caller.
            if (!TextUtils.isEmpty(
                    (data as PushMessage).jumpUrl
                )
            ) {
                val intent = UriJumpHelper.buildIntentFromUri(
                    v.context,
                    Uri.parse(data.jumpUrl)
                )
                v.context.startActivity(intent)
            } else {
                SingleWebActivity.into(
                    v.context,
                    data.pushUrl, data.isShare
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
