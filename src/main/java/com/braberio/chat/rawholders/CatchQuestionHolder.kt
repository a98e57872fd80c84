/*
 * Row that stores the message and copies contentText into its text view only when the input data
 * is a NotifyReport; otherwise the view keeps its earlier text.
 */
package com.braberio.chat.rawholders

import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.braberio.libim.bean.chat.NotifyReport
import com.braberio.libim.message.base.ChatMessage

class CatchQuestionHolder(rawView:View):BaseChatHolder(rawView){
    val text: TextView = itemView.findViewById(R.id.text_notify_txt)

    override fun bind(message: ChatMessage, position: Int) {
        super.bind(message, position)
        message.getInputData()?.let{
            if (it is NotifyReport) text.text = it.contentText
        }
    }
}
