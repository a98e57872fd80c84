/*
 * Renders each tag group as a row with an icon, a title, an optional divider and a flow of tag
 * chips. The picked list belongs to the caller and chip taps change it in place, so every group
 * works on the same selection. The listener is called after each change.
 */
package com.android.braberio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.activity.NewTagActivity
import com.android.braberio.wedget.wraplayout.FlowLayout

/**
 * The tag groups of NewTagActivity: each group's title and its tags; a tap picks a tag or drops it
 * from the picked list, then tells the listener.
 */
class NewTagAdapter(
    private val context: Context,
    private val groups: List<NewTagActivity.TagBean>,
    private val picked: ArrayList<String>,
    private val listener: OnTagSelectListener
) : RecyclerView.Adapter<NewTagAdapter.ViewHolder>() {

    interface OnTagSelectListener {
        fun onTagSelected()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_tag_group, parent, false))

    override fun getItemCount(): Int = groups.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = groups[position]
        holder.icon.setImageResource(group.icon)
        holder.title.text = group.title
        holder.divider.visibility = if (group.isShowDecoration) View.VISIBLE else View.GONE
        // Chips are rebuilt on every bind, since a recycled holder still holds another group's
        // chips.
        holder.tags.removeAllViews()
        for (tag in group.tags) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_new_tag, holder.tags, false) as TextView
            view.text = tag
            // Selection is matched by tag text, so equal tags in two groups are picked and dropped
            // together. The other group's chip updates on screen only when it is rebound.
            view.isSelected = picked.contains(tag)
            view.setOnClickListener {
                // Works as a toggle, so taps alone never add a tag to picked twice.
                if (picked.contains(tag)) picked.remove(tag) else picked.add(tag)
                // Read back from picked rather than flipped, so the chip always matches the list.
                it.isSelected = picked.contains(tag)
                // Called on both add and remove, with no argument; the listener reads picked
                // itself.
                listener.onTagSelected()
            }
            holder.tags.addView(view)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_tag_title)
        val title: TextView = view.findViewById(R.id.tv_tag_title)
        val divider: View = view.findViewById(R.id.v_tag_divider)
        val tags: FlowLayout = view.findViewById(R.id.fl_tags)
    }
}
