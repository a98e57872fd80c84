/*
 * Shows the section title and the topic name. On a tap it starts the topic's post list, using the
 * given context or else the row's own.
 */
package com.android.braberio.global.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.activity.HotTopicActivity
import com.android.braberio.adapter.provider.TopicTabTitleItem
import me.drakeet.multitype.ItemViewBinder

/** The recommended topic's title row (TopicTabTitleItem); a tap opens the topic's posts. */
class TopicTabTitleViewProvider(private val context: Context?) : ItemViewBinder<TopicTabTitleItem, TopicTabTitleViewProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_community_topic_title, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TopicTabTitleItem) {
        holder.title.text = item.title
        holder.topicName.text = item.topicName
        holder.itemView.setOnClickListener {
            // Falls back to the view's context when the provider was built with null.
            val from = context ?: it.context
            // topicId is parsed as a Long; a non-numeric id makes the tap do nothing.
            item.topicId.toLongOrNull()?.let { id -> from.startActivity(HotTopicActivity.getTopicPostsIntent(from, id)) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val topicName: TextView = view.findViewById(R.id.tv_topic_name)
    }
}
