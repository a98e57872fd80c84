/*
 * Binds a Moment item of a multi-type list. onBindViewHolder unwraps the item's body, and the
 * holder fills the avatar, name, time, text and counts from it. It then sets a tap that builds the
 * card screen's intent from the post id and a source label.
 */
package com.android.lesdo.adapter.provider

import com.android.lesdo.activity.CardInfoSupportEmojiActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.domain.card.friend.Moment
import com.android.lesdo.domain.card.friend.MomentBody
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageOptions
import me.drakeet.multitype.ItemViewBinder

/**
 * A card a followed user posted, in the followed-users list: the poster, the text and the counts;
 * a tap opens the card (CardInfoSupportEmojiActivity).
 */
class MomentCardViewProvider : ItemViewBinder<Moment, MomentCardViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_moment_card, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: Moment) {
        holder.bind(item.data)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(card: MomentBody) {
            // The avatar URL is built from the poster's picture hash and loaded with the shared
            // default display options.
            ImageOptions.getInstance(null).imageLoader.displayImage(
                CommonUtils.toUserPicUrl(card.userPicIdMD5), view.findViewById<ImageView>(R.id.iv_icon),
                ImageOptions.createDefaultOptions())
            view.findViewById<TextView>(R.id.tv_name).text = card.userName
            view.findViewById<TextView>(R.id.tv_time).text = card.postedTime
            // The title is shown only when content is null. An empty content string stays empty.
            view.findViewById<TextView>(R.id.tv_content).text = card.content ?: card.postedTitle
            view.findViewById<TextView>(R.id.tv_counts).text =
                view.context.getString(R.string.moment_card_counts, card.enjoyNum, card.commentNum)
            // The listener is set again on every bind, so a recycled row opens the card it now
            // shows.
            view.setOnClickListener {
                // The source label is passed from a string resource, so the card screen is told it
                // was opened from this list.
                it.context.startActivity(CardInfoSupportEmojiActivity.buildPostIntent(it.context, card.postedSetId,
                    it.context.getString(R.string.statistics_cardinfo_from_attention)))
            }
        }
    }
}
