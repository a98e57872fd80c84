/*
 * Shows a TabTitleItem's title in the community title layout, the same one
 * SectionHeaderViewProvider uses. The title is set again on every bind, so recycled rows show
 * their own item.
 */
package com.android.braberio.global.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.adapter.provider.TabTitleItem
import me.drakeet.multitype.ItemViewBinder

/** A section title row (TabTitleItem). */
class TabTitleViewProvider : ItemViewBinder<TabTitleItem, TabTitleViewProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_community_tab_title, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TabTitleItem) {
        holder.title.text = item.title
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
    }
}
