/*
 * Binds the legacy live lists' rows other than rooms and banners for a MultiType adapter. Each
 * binder builds a holder around a view, then fills that view when a row of its item class is
 * bound. The blank and empty rows keep no state and bind nothing. The interest heading passes taps
 * on its change button to a listener, together with the row's adapter position. An anchor row
 * loads a circular thumbnail and the name, and a tap on it opens the audience screen.
 */
package com.android.lesdo.lvb.list.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.live.net.InterestListInfo
import com.android.lesdo.live.net.InterestLiverInfo
import com.android.lesdo.lvb.model.EmptyLiveCard
import com.android.lesdo.lvb.model.LiveEmpty
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder

/* The rows of the legacy live lists (LVBListFragment, LiveFindTypeListFragment) besides the rooms and banners. */

/** The blank card that fills a row: a cell that shows nothing. */
class EmptyLiveCardBinder : ItemViewBinder<EmptyLiveCard, RecyclerView.ViewHolder>() {
    /**
     * A bare View is built in code with no layout inflated, so the cell has nothing to draw.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    /**
     * Nothing is bound because the item carries no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: EmptyLiveCard) {}
}

/** The list without rooms: a line that says so. */
class LiveEmptyBinder : ItemViewBinder<LiveEmpty, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_live_empty, parent, false)) {}

    /**
     * Nothing is bound because the item carries no data; the inflated layout shows as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: LiveEmpty) {}
}

/** The heading of the recommended anchors; its "another batch" asks the listener for the next page. */
class InterestListInfoBinder(private val listener: OnItemClick) : ItemViewBinder<InterestListInfo, RecyclerView.ViewHolder>() {
    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_live_interest_head, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: InterestListInfo) {
        // The listener is set again on each bind, which replaces the one from the row this holder
        // showed before. getPosition is called inside the lambda, so it reads the holder's adapter
        // position at click time rather than bind time, and it stays correct after rows move.
        holder.itemView.findViewById<View>(R.id.tv_change).setOnClickListener { listener.onItemClick(getPosition(holder)) }
    }
}

/** A recommended anchor: her avatar and name; a tap enters her room. */
class InterestLiverInfoBinder : ItemViewBinder<InterestLiverInfo, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_live_interest_anchor, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: InterestLiverInfo) {
        // The avatar comes from the thumbnail URL that ImageUrlUtil makes from the user's picture
        // key, and it is cropped to a circle.
        BraberioImage.loadCircle(holder.itemView.findViewById<ImageView>(R.id.iv_head), ImageUrlUtil.thumbnail(item.userPicIdMD5))
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.userName
        // The lambda captures this bind's item, so a recycled holder opens the room of the anchor
        // it shows now, entered by that anchor's userId.
        holder.itemView.setOnClickListener { AudienceActivity2.start(it.context, item.userId) }
    }
}
