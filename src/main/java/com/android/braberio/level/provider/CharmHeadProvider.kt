/*
 * Fills the header row of the level page from one UserLiveLevelDetailInfo. It shows the level
 * text, two amount texts, a badge and a background chosen by level through UserLevelHelper, and
 * the avatar. onBindData sets the text and images, then calls updataHead. updataHead loads the
 * avatar through a Glide request and switches to the ImageOptions loader if building that request
 * throws.
 */
package com.android.braberio.level.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.level.UserLevelHelper
import com.android.braberio.level.model.UserLiveLevelDetailInfo
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageOptions
import com.android.lesdo.util.image.GlideRequestFactory
import com.android.lesdo.view.CircleCardImageView
import me.drakeet.multitype.ItemViewBinder

class CharmHeadProvider  : ItemViewBinder<UserLiveLevelDetailInfo, CharmHeadProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, charm: UserLiveLevelDetailInfo) {
        holder.onBindData(charm)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_charm_head,parent,false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        fun onBindData(c: UserLiveLevelDetailInfo){
            // A uLiveLevel of 5 shows as "Lv.5".
            itemView.findViewById<TextView>(R.id.tv_level).text="Lv."+c.uLiveLevel
            val background = UserLevelHelper.getUserLevelCharmNumIcon(c.uLiveLevel)
            itemView.findViewById<ImageView>(R.id.charm_num).background=background
            itemView.findViewById<ImageView>(R.id.iv_user_header_bg).setBackgroundResource(UserLevelHelper.updataCharmHeadOfBg(c.uLiveLevel))
            itemView.findViewById<TextView>(R.id.tv_grand_total).text=c.currentDobi
            itemView.findViewById<TextView>(R.id.tv_income).text=c.upLevelDobi
            updataHead(c)
        }

        fun updataHead(t: UserLiveLevelDetailInfo) {
            // An empty hash skips loading entirely, so a recycled holder keeps whatever avatar it
            // showed before.
            if(t.uHeadPortraitMD5.isNotEmpty()){
                val placeholder =
                    R.drawable.default_loading
                // Only exceptions thrown by these calls themselves reach the catch; the
                // placeholder is reused there so both paths look the same while loading.
                try {
                    GlideRequestFactory.create(itemView.context)
                        .load(CommonUtils.toImageUrl(t.uHeadPortraitMD5))
                        .placeholder(placeholder)
                        .into(itemView.findViewById<CircleCardImageView>(R.id.card_icon))
                } catch (e: Exception) {
                    // Fall back to the legacy image loader when Glide fails
                    var imageLoader = ImageOptions.getInstance(itemView.context).imageLoader
                    // The fallback builds its URL with getHeadImageUrl rather than toImageUrl, so
                    // the two paths may request different addresses for the same hash.
                    val imgUrl = CommonUtils.getHeadImageUrl(t.uHeadPortraitMD5)
                    imageLoader.displayImage(
                        imgUrl,
                        itemView.findViewById<CircleCardImageView>(R.id.card_icon),
                        ImageOptions.createPlaceholderOptions(placeholder))
                }
            }
        }
    }
}
