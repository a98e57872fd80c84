/*
 * Binds one level of UserLevelInfo into an item_nametag row: a title line, and a line of that
 * level's privileges joined by two spaces.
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
 * A medal of the medals screen (NametagActivity): a level's title and the privileges it gives, a mystery while above
 * the user's level (isSpecial).
 */
class CustomTagsProvider : ItemViewBinder<UserLevelInfo.DataBean, CustomTagsProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_nametag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: UserLevelInfo.DataBean) {
        // A null title still leaves the space, so level 3 with no title reads "Lv.3 ".
        holder.title.text = "Lv.${item.level} ${item.title ?: ""}"
        // Only isSpecial equal to exactly 1 hides a privilege behind a full-width question mark;
        // every other value shows the text. A null text adds nothing, and a null list gives an
        // empty line.
        holder.medals.text = item.levelPrivilegeData.orEmpty().joinToString("  ") { if (it.isSpecial == 1) "？" else it.text ?: "" }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_nametag_title)
        val medals: TextView = view.findViewById(R.id.tv_nametag_medals)
    }
}
