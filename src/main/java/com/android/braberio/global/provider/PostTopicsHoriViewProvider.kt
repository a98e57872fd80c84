/*
 * Builds one text chip per topic in a horizontal layout each time the row is bound; each chip
 * opens that topic's posts by numeric id.
 */
package com.android.braberio.global.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.activity.HotTopicActivity
import com.android.braberio.adapter.provider.HotTopicsItem
import me.drakeet.multitype.ItemViewBinder

/** The row of the more hot topics (HotTopicsItem), side by side; a tap on one opens its posts. */
class PostTopicsHoriViewProvider : ItemViewBinder<HotTopicsItem, PostTopicsHoriViewProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_post_topics, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: HotTopicsItem) {
        // Holders are recycled, so chips from an earlier row are removed before this row's chips
        // are added.
        holder.topics.removeAllViews()
        for (topic in item.topics) {
            // The chip is inflated against the layout for its layout params but not attached,
            // since addView attaches it below.
            val chip = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_post_topic, holder.topics, false) as TextView
            // For example, a topic named news shows as #news#.
            chip.text = "#" + topic.topicName + "#"
            chip.setOnClickListener {
                // A missing or non-numeric topicId makes the tap do nothing.
                topic.topicId?.toLongOrNull()?.let { id -> it.context.startActivity(HotTopicActivity.getTopicPostsIntent(it.context, id)) }
            }
            holder.topics.addView(chip)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val topics: LinearLayout = view.findViewById(R.id.ll_topics)
    }
}
