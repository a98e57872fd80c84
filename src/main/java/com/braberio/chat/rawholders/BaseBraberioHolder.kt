package com.braberio.chat.rawholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.braberio.libim.message.base.ChatMessage

/**
 * Subclasses override bind; the default does nothing and keeps no message.
 */
open class BaseBraberioHolder(rowView:View):RecyclerView.ViewHolder(rowView){
    open fun bind(data:ChatMessage ,position:Int) {}
}
