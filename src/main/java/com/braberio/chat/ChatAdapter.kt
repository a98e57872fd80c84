/*
 * Shows a list of chat messages in a RecyclerView and picks a holder and layout for each kind of
 * message. getItemViewType gives push messages with a dynamic id or a link one of two H5 types,
 * and gives every other message its commandId. onCreateViewHolder inflates the matching holder and
 * falls back to a text holder. addMessage appends and prependMessages inserts at the front; both
 * recompute which rows show a timestamp, kept in each message's read flag, before notifying the
 * inserts. updateSendState marks the newest message with a given id as sent or failed and
 * refreshes that row.
 */
package com.braberio.chat

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.braberio.chat.rawholders.BaseChatHolder
import com.braberio.chat.rawholders.BraberioH5Holder
import com.braberio.chat.rawholders.BraberioH5IMGHolder
import com.braberio.chat.rawholders.CatchQuestionHolder
import com.braberio.chat.rawholders.GifHolder
import com.braberio.chat.rawholders.ImageHolder
import com.braberio.chat.rawholders.NotifyReportHolder
import com.braberio.chat.rawholders.TextHolder
import com.braberio.chat.rawholders.VoiceHolder
import com.braberio.libim.bean.chat.PushMessage
import com.braberio.libim.message.base.ChatMessage
import kotlin.math.abs

class ChatAdapter : RecyclerView.Adapter<BaseChatHolder>(){

    /**
     * Backing list owned by the adapter; adapter positions index straight into it.
     */
    private val mData = ArrayList<ChatMessage>()

    /**
     * Any view type not listed here, including unlisted command ids, gets a TextHolder; image and
     * face messages share one layout but use different holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatHolder {
        val holder: BaseChatHolder
        when (viewType) {
            ChatMessage.TYPE_IMAGE -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_image, parent,
                        false)
                holder = ImageHolder(v)
            }
            ChatMessage.TYPE_SOUND -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_voice, parent,
                        false)
                holder = VoiceHolder(v)
            }
            ChatMessage.TYPE_FACE -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_image, parent,
                        false)
                holder = GifHolder(v)
            }
            ChatMessage.COMMAND_ID_1001 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_notify_report_text, parent,
                        false)
                holder = NotifyReportHolder(v)
            }
            ChatMessage.COMMAND_ID_1020 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_notify_report_text, parent,
                        false)
                holder = CatchQuestionHolder(v)
            }
            TYPE_H5 -> holder = BraberioH5Holder(LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_h5, parent, false))
            TYPE_H5_IMG -> holder = BraberioH5IMGHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_h5, parent, false))
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_raw_text, parent,
                        false)
                holder = TextHolder(v)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // a push with a page is an H5 card: a dynamic's opens its detail, another its link
        val push = mData[position].content as? PushMessage
        // The dynamic-id check runs first, so a push with both a dynamic id and a URL becomes
        // TYPE_H5_IMG; a null push fails both checks and falls through to commandId.
        return when {
            !push?.associatedDynamicId.isNullOrEmpty() -> TYPE_H5_IMG
            push != null && !(push.jumpUrl.isNullOrEmpty() && push.pushUrl.isNullOrEmpty()) -> TYPE_H5
            else -> mData[position].commandId
        }
    }

    /**
     * Kept negative; since other rows use commandId as their view type, these values must not
     * equal any command id.
     */
    private companion object {
        const val TYPE_H5 = -1
        const val TYPE_H5_IMG = -2
    }

    override fun onBindViewHolder(holder: BaseChatHolder, position: Int) {
      holder.bind(mData[position],position)
        // isRead here carries the show-time flag set by updateTimeVisibility, not a read receipt.
        holder.showTime(mData[position].isRead())
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    // Minimum gap in seconds between two messages for the time to be shown again
    private val MIN_5 = 5 * 60

    fun addMessage(message: ChatMessage) {
        DebugLog.logChat("ChatAdapter user send msg = $message")
        mData.add(message)
        updateTimeVisibility()
        // After the add, itemCount - 1 is the index of the new message.
        notifyItemInserted(itemCount - 1)
    }

    fun prependMessages(list: List<ChatMessage>) {
        mData.addAll(0, list)
        updateTimeVisibility()
        notifyItemRangeInserted(0, list.size)
    }

    private fun updateTimeVisibility() {

        if (mData.isEmpty()) {
            return
        }

        if (mData.size == 1) {
            mData[0].setRead(true)
            return
        }

        // Each message is compared with the last one that showed a time. With times 0, 200, 400
        // and 700 it goes like this: 200 is within 300 of 0 and stays hidden, 400 is shown and
        // becomes the reference, and 700 (gap 300) is shown.
        var timeRef = mData[0].getMessageTime()


        for (msg in mData) {
            msg.setRead(false)
            // abs makes the gap direction-free; units match getMessageTime and MIN_5.
            val t = abs(msg.getMessageTime() - timeRef)

            if (t >= MIN_5) {
                msg.setRead(true)
                timeRef = msg.getMessageTime()
            }
        }

        // The loop clears the first message's flag because its gap to itself is zero, so it is set
        // again here.
        mData[0].setRead(true)
    }

    fun updateSendState(msgId: String, success: Boolean) {
        var position = -1
        // Scans from the end, so the most recent message with the id wins and the scan stops
        // there.
        for (i in mData.size - 1 downTo 0) {
            val msg = mData[i]

            if (TextUtils.equals(msgId, msg.getMessageId())) {
                position = i
                if (success) {
                    msg.markSendSuccess()
                } else {
                    msg.markSendFailed()
                }
                break
            }
        }

        DebugLog.logChat("ChatAdapter onNotifySendState position = $position,msg id = $msgId")

        // An unknown id leaves position at -1, and no row is refreshed.
        if (position != -1) {
            notifyItemChanged(position)
        }
    }


}
