/*
 * Binds the whole ranking bean as a single row that shows its update time. MultiType picks this
 * binder by the item's class, LiveTopListByTypeBean, while the ranking entries use
 * TopListDataBean.
 */
package com.android.lesdo.live.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.lvb.model.LiveTopListByTypeBean
import com.android.lesdo.R
import me.drakeet.multitype.ItemViewBinder

/**
 * The last row of a ranking: when the server last updated it.
 */
class LiveListTimeProvider : ItemViewBinder<LiveTopListByTypeBean, LiveListTimeProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_live_rank_time, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: LiveTopListByTypeBean) {
        // The text is shown exactly as the server sent it, with no formatting, and a null shows as
        // empty.
        holder.time.text = item.topListUpdateTime
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_time)
    }
}
