/*
 * Fills a text-only push row with the push text and the formatted send time, after the base
 * binding. Content that is not a PushMessage leaves both views untouched.
 */
package com.braberio.chat.rawholders

import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.braberio.chat.ChatTimeFormatter
import com.braberio.libim.bean.chat.PushMessage
import com.braberio.libim.message.base.ChatMessage

class BraberioTextHolder(v: View) : BaseBraberioHolder(v) {
    override fun bind(data: ChatMessage, position: Int) {
        super.bind(data, position)
        val content = data.content
        // This row has no click handling, unlike the push holders with pictures.
        if (content == null || content !is PushMessage) return
        val push = content
        val tvTitle = itemView.findViewById<TextView>(R.id.braberio_msg_title)
        if (tvTitle != null) {
            tvTitle.text = push.pushText
        }

        // 发送时间
        val tvTime = itemView.findViewById<TextView>(R.id.braberio_msg_time)
        if (tvTime != null) {
            tvTime.text = ChatTimeFormatter.formatListTime(data.timestamp)
        }
    }
}
