/*
 * Binds a BoundsDataInLiveInfo to a row with a circular avatar thumbnail, the name and a formatted
 * description, via a MultiType ItemViewBinder. Tapping a row opens the audience screen for that
 * item's liveUserId.
 */
package com.android.lesdo.live.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.live.net.BoundsDataInLiveInfo
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder

/**
 * A row of the red-envelope list: a live room with envelopes to snatch; a tap enters the room.
 */
class RedEnvelopeListProvider : ItemViewBinder<BoundsDataInLiveInfo, RedEnvelopeListProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_red_envelope_live, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: BoundsDataInLiveInfo) {
        // The avatar is loaded as a thumbnail URL built from the item's picture id and cropped to
        // a circle.
        BraberioImage.loadCircle(holder.head, ImageUrlUtil.thumbnail(item.userPicIdMD5))
        holder.name.text = item.userName
        // The description string is formatted with the envelope count and the topic; a null topic
        // becomes an empty string, so the format never receives null for it.
        holder.desc.text = holder.itemView.context.getString(R.string.red_envelope_room_desc, item.bonusNum, item.topic ?: "")
        // The item is captured per bind, so a recycled row opens the room of the item it now
        // shows.
        holder.itemView.setOnClickListener { AudienceActivity2.start(it.context, item.liveUserId) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val head: ImageView = view.findViewById(R.id.iv_head)
        val name: TextView = view.findViewById(R.id.tv_name)
        val desc: TextView = view.findViewById(R.id.tv_desc)
    }
}
