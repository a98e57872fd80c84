/*
 * Binds a TodayHotLiveBean to one list row for a MultiTypeAdapter: onCreateViewHolder inflates
 * item_today_hot_live into a plain anonymous ViewHolder, and onBindViewHolder fills that row's
 * views from the bean each time it is bound.
 */
package com.android.lesdo.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.lvb.model.LVBBean
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.live.AudienceActivity2
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder

/** Today's hot anchor of the legacy live list (LVBListFragment): the title, her avatar, name and line; a tap enters her room. */
class TodayHotLiveProvider : ItemViewBinder<LVBBean.TodayHotLiveBean, RecyclerView.ViewHolder>() {
    /**
     * The holder keeps no view references, so every bind looks the views up again; the layout must
     * contain tv_title, tv_name, tv_desc and iv_head.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_today_hot_live, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: LVBBean.TodayHotLiveBean) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = item.title
        view.findViewById<TextView>(R.id.tv_name).text = item.userName
        view.findViewById<TextView>(R.id.tv_desc).text = item.firstCopywriting
        BraberioImage.loadCircle(view.findViewById<ImageView>(R.id.iv_head), ImageUrlUtil.thumbnail(item.userHeadMd5))
        // The click listener is replaced on every bind, so a recycled row always opens the room of
        // the user it now shows.
        view.setOnClickListener { AudienceActivity2.start(it.context, item.userId) }
    }
}
