/*
 * Binds topic ranking entries from TopicSubItem into rows of a multitype RecyclerView list. Each
 * row shows a rank badge picked from the row's adapter position, a rounded-corner topic picture,
 * the topic name and a participant count with digit grouping. The ViewHolder keeps the four views,
 * and onBindViewHolder fills them from the item. Tapping a row builds a Topic from the item's id
 * and name and passes it to TopicNavigator, but only when a context was supplied.
 */
package com.braberio.community.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.domain.label.Topic
import com.android.braberio.util.TopicNavigator
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.view.GlideRoundedTransformation
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.bean.community.TopicSubItem
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder
import java.text.DecimalFormat

class SocialTopicRankCardItemProvider(
    val mContext: Context?
): ItemViewBinder<TopicSubItem, SocialTopicRankCardItemProvider.ViewHolder>() {

    /**
     * Looks up the four child views once, when the holder is built, so each bind reuses them
     * instead of searching the layout again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rankView = view.findViewById<ImageView>(R.id.iv_rank)
        val topicImage = view.findViewById<ImageView>(R.id.iv_topic)
        val titleView = view.findViewById<TextView>(R.id.tvTitle)
        val browseView = view.findViewById<TextView>(R.id.tv_browser)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        LayoutInflater.from(parent.context).inflate(R.layout.item_topic_rank_card_sub, parent, false)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_rank_card_sub, parent, false)
        val holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TopicSubItem) {
        // getPosition gives the adapter position, so the first row gets the rank-1 badge and
        // position 8 gets the rank-9 badge.
        holder.rankView.setImageResource(getRankIcon(getPosition(holder)))
        // Wait for layout so the image can be requested at the measured width
        holder.topicImage.post {
            // measuredWidth is read inside the posted block, after the view has been measured, and
            // fitSquare builds the URL from the picture's MD5 and that width.
            val url = ImageUrlUtil.fitSquare(item.topicPicIdMD5, holder.topicImage.measuredWidth)
            BraberioImage.loadTypedCorners(holder.topicImage, url, R.drawable.bg_social_image, R.drawable.bg_social_image, 4, GlideRoundedTransformation.CornerType.ALL)
        }
        holder.titleView.text = item.topicName
        holder.browseView.text = formatBrowseNum(item.browseNum) + "人参与话题"
        holder.itemView.setOnClickListener {
            // With a null mContext the run block is skipped, so the tap does nothing.
            mContext?.run {
                it.disableClickTemporarily()
                val topic = Topic()
                topic._id = item.id
                topic.topicName = item.topicName
                TopicNavigator.openTopic(mContext, topic, R.string.statistics_cardinfo_from_hottopic)
            }
        }
    }

    /**
     * Positions 0 to 8 map to the nine numbered badges. Position 9, any later position and any
     * negative value fall through to the else drawable.
     */
    private fun getRankIcon(position: Int): Int {
        return when (position) {
            0 -> R.drawable.ic_topic_rank_1
            1 -> R.drawable.ic_topic_rank_2
            2 -> R.drawable.ic_topic_rank_3
            3 -> R.drawable.ic_topic_rank_4
            4 -> R.drawable.ic_topic_rank_5
            5 -> R.drawable.ic_topic_rank_6
            6 -> R.drawable.ic_topic_rank_7
            7 -> R.drawable.ic_topic_rank_8
            8 -> R.drawable.ic_topic_rank_9
            else -> R.drawable.re_white
        }
    }

    /**
     * A null count shows "0". Otherwise the grouping pattern in the default locale turns 12345
     * into "12,345" where the comma is the grouping separator.
     */
    private fun formatBrowseNum(num: Int?): String {
        if (num == null) {
            return "0"
        }
        val numStr = DecimalFormat("#,###").format(num.toFloat())
        return numStr
    }

}
