/*
 * Each card holder owns a nested vertical RecyclerView with its own MultiTypeAdapter, both created
 * once with the holder. Binding only swaps in the card's topic list and redraws it whole.
 */
package com.braberio.community.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.braberio.bean.community.SocialTopicItem
import com.braberio.bean.community.TopicSubItem
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/** The hot-topic rank card of the feed: its topics, one SocialTopicRankCardItemProvider row each. */
class SocialTopicRankCardProvider(private val mContext: Context?) :
    ItemViewBinder<SocialTopicItem, SocialTopicRankCardProvider.ViewHolder>() {

    /**
     * An inner class, so its adapter can hand the provider's mContext to the row provider.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter = MultiTypeAdapter().apply {
            register(TopicSubItem::class.java, SocialTopicRankCardItemProvider(mContext))
        }

        init {
            view.findViewById<RecyclerView>(R.id.rv_topic_rank).apply {
                layoutManager = LinearLayoutManager(view.context)
                adapter = this@ViewHolder.adapter
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_topic_rank_card, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: SocialTopicItem) {
        // The whole nested list is replaced and redrawn on every bind, since a recycled holder may
        // have shown another card's topics.
        holder.adapter.items = item.topics
        holder.adapter.notifyDataSetChanged()
    }
}
