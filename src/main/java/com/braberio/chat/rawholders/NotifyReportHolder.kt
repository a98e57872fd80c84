/*
 * Renders a report notice in chat. The notice text is shown in a TextView, and the first
 * occurrence of the highlight substring is coloured green and made tappable. Tapping it opens
 * ReportUserActivity for the user id that the hosting context supplies, but only when that context
 * is a ChatUserProvider. A missing highlight, a highlight not found in the text, or any exception
 * while building the spans falls back to plain text.
 */
package com.braberio.chat.rawholders

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.braberio.R
import com.android.braberio.activity.ReportUserActivity
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.chat.ChatUserProvider
import com.braberio.libim.bean.chat.NotifyReport
import com.braberio.libim.message.base.ChatMessage

/**
 * 举报通知消息
 */
class NotifyReportHolder(rawView: View) : BaseChatHolder(rawView) {
    val text: TextView = itemView.findViewById(R.id.text_notify_txt)

    override fun bind(message: ChatMessage, position: Int) {
        super.bind(message, position)
        val content = message.content
        if (content is NotifyReport) {
            if (!TextUtils.isEmpty(content.contentText)) {

                if (!TextUtils.isEmpty(content.highlight)) {
                    val notifyMsgTxt = content.contentText
                    val highlightTxt = content.highlight
                    // Only the first occurrence is styled. For contentText "Tap report here" and
                    // highlight "report", start is 4 and end is 10, so characters 4 through 9 get
                    // both the colour span and the click span.
                    val start = notifyMsgTxt.indexOf(highlightTxt)
                    if (start > -1) {
                        try {
                            val end = start + content.highlight.length
                            val span = SpannableStringBuilder(content.contentText)
                            span.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(itemView.context, R.color.braberio_green2)
                                ),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            span.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    widget.disableClickTemporarily()
                                    // The user id comes from the item view's context, not from the
                                    // message. If that context is not a ChatUserProvider, or its
                                    // userId is null, the tap does nothing.
                                    val chatHost = itemView.context
                                    if (chatHost is ChatUserProvider) {
                                        val providerUserId = chatHost.userId
                                        if (providerUserId != null) {
                                            widget.context.startActivity(
                                                ReportUserActivity.createIntent(widget.context, providerUserId)
                                            )
                                        }
                                    }
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            text.text = span
                            // Without LinkMovementMethod the TextView would not pass taps to the
                            // ClickableSpan.
                            text.movementMethod = LinkMovementMethod.getInstance()
                        } catch (e: Exception) {
                            // If building the spans throws, the notice is still shown as unstyled,
                            // non-clickable text.
                            text.text = content.contentText
                        }
                    } else {
                        text.text = content.contentText
                    }
                } else {
                    text.text = content.contentText
                }
            }
        }
    }

}
