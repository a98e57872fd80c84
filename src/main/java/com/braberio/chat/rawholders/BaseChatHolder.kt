/*
 * Base RecyclerView row for chat messages. bind stores the message, and the other helpers read
 * that stored message. They pick its content, decide whether the session user sent it, open
 * profiles, toggle a send-state indicator and format a timestamp. Subclasses call super.bind
 * before using them.
 */
package com.braberio.chat.rawholders

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.UserSession
import com.braberio.chat.ChatTimeFormatter
import com.braberio.libim.message.base.ChatMessage
import com.braberio.mine.ProfileIntents

open class BaseChatHolder(private val rawView: View) : RecyclerView.ViewHolder(rawView) {
    /**
     * Null until bind runs; each helper below returns early or does nothing while it is null.
     */
    protected var mDataMsg: ChatMessage? = null
    protected var textTime = rawView.findViewById<TextView>(R.id.text_chat_time)
    protected var mSendState: View? = rawView.findViewById(R.id.fl_chat_send_state)

    open fun bind(message: ChatMessage, position: Int) {
        this.mDataMsg = message
    }

    /**
     * Prefers output data and falls back to input data, so a message holding only input data still
     * yields content.
     */
    fun getContent(): Any? {
        val msg = mDataMsg ?: return null
        return if (msg.getOutputData() == null) {
            msg.getInputData()
        } else {
            msg.getOutputData()
        }
    }

    fun isMine(): Boolean {
        val msg = mDataMsg ?: return false
        // TextUtils.equals treats two null ids as equal, so a sender without an id matches a
        // session without one.
        return TextUtils.equals(msg.getSenderInfo()?.getUserId(), UserSession.getInstance().userId)
    }

    fun openChat() {
        val friendUid = mDataMsg?.getSenderInfo()?.getUserId() ?: return
        ProfileIntents.openProfile(
            itemView.context,
            friendUid,
            "聊天"
        )
    }

    fun openProfile() {
        ProfileIntents.openTargetProfile(
            itemView.context,
            UserSession.getInstance().userId
        )
    }

    fun updateSendState(sendState: Int) {
        if (this.mSendState != null) {
            // -1 shows the indicator and any other value hides it; layouts lacking the view are
            // left unchanged.
            if (sendState == -1) {
                this.mSendState?.visibility = View.VISIBLE
            } else {
                this.mSendState?.visibility = View.GONE
            }
        }
    }

    fun showTime(show: Boolean) {
        if (show) {
            // Showing needs a bound message; without one the view keeps its earlier state.
            mDataMsg?.let {
                textTime.text = ChatTimeFormatter.formatMessageTime(it.getMessageTimeMillis())
                textTime.visibility = View.VISIBLE
            }

        } else {
            textTime.visibility = View.GONE
        }
    }
}
