/*
 * Binds the user's own UserLevelInfo into the same item_nametag row layout that the level rows
 * use. The title is uLevel formatted into the nametag_my_level string.
 */
package com.android.braberio.level.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.level.model.UserLevelInfo
import me.drakeet.multitype.ItemViewBinder

/**
 * The medals screen's head (NametagActivity): the user's own level.
 */
class NametagProvider : ItemViewBinder<UserLevelInfo, NametagProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_nametag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: UserLevelInfo) {
        holder.title.text = holder.itemView.context.getString(R.string.nametag_my_level, item.uLevel)
        // The second line is set to empty text, so only the title shows for the user's own row.
        holder.medals.text = ""
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_nametag_title)
        val medals: TextView = view.findViewById(R.id.tv_nametag_medals)
    }
}
