/*
 * Shows each push tag's name and on state in a row with a checkbox.
 */
package com.android.braberio.global.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.response.PushTag
import me.drakeet.multitype.ItemViewBinder

/** A row of the recommendation pushes: the push's name and whether it is on. */
class PushTagViewBinder : ItemViewBinder<PushTag, PushTagViewBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_push_tag)
        val open: CheckBox = view.findViewById(R.id.cb_push_tag)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_push_tag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PushTag) {
        holder.name.text = item.tagName
        // Set on every bind so a recycled row never keeps the previous tag's state.
        holder.open.isChecked = item.isOpen
    }
}
