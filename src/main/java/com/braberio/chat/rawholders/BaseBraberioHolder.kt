package com.braberio.chat.rawholders

import android.view.View
import com.braberio.libim.message.base.ChatMessage

/**
 * A row of the chat (ChatAdapter); subclasses override bind, which keeps the message.
 */
open class BaseBraberioHolder(rowView:View):BaseChatHolder(rowView){
    override fun bind(data:ChatMessage ,position:Int) = super.bind(data, position)
}
