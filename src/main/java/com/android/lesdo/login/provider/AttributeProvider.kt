/*
 * Binds UserSexualUI items to grid cells for a multitype adapter. Each bind takes the picture and
 * the selected state from isSelected, and taps go to the caller's lambda, which owns the choice.
 */
package com.android.lesdo.login.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.login.UserSexualUI
import me.drakeet.multitype.ItemViewBinder

/** A cell of the self-identity grid: its picture (the chosen one's own) and name; a tap hands it to [onClick]. */
class AttributeProvider(private val onClick: (UserSexualUI) -> Unit) :
    ItemViewBinder<UserSexualUI, AttributeProvider.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_attr)
        val name: TextView = view.findViewById(R.id.tv_attr)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_user_attribute, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: UserSexualUI) {
        holder.icon.setImageResource(if (item.isSelected) item.selectedRes else item.normalRes)
        holder.name.text = item.attrName
        holder.itemView.isSelected = item.isSelected
        // The listener is set on every bind, so a recycled cell reports its current item. The
        // binder never changes isSelected itself, so the caller must update it and refresh before
        // the picture changes.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
