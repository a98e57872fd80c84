/*
 * Binds a LiveInfoList item to a card in a multitype RecyclerView list. Each bind fills the name,
 * live count and topic text and loads the cover image and the user's avatar through the shared
 * image loader. It also shows or hides the bonus, connect-status and tip icons, and makes a tap on
 * the card open AudienceActivity2 for the item's userId. Views are found with findViewById on
 * every bind, and no references are cached in the holder.
 */
package com.android.braberio.lvb.list.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.live.AudienceActivity2
import com.android.braberio.lvb.model.LiveInfoList
import com.android.lesdo.util.ApiRequestHelper
import com.android.lesdo.util.AppLog
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageOptions
import com.android.lesdo.view.RoundImageView
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class LiveFindCardViewProvider :ItemViewBinder<LiveInfoList, LiveFindCardViewProvider.ViewHolder>(){

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        // Passing the parent with attachToRoot false lets the RecyclerView attach the view itself,
        // while the parent's layout params still apply to the root.
        val root = inflater.inflate(R.layout.item_live_find_card, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveInfoList) {
        holder.bind(item)
    }

    class ViewHolder (val view: View):  RecyclerView.ViewHolder(view){

        fun bind(item: LiveInfoList) {
            view.findViewById<TextView>(R.id.tv_name).text=item.userName
            // The text property takes a CharSequence, so the count is converted to a string first.
            view.findViewById<TextView>(R.id.tv_des).text=item.liveNum.toString()
            view.findViewById<TextView>(R.id.tv_topic).text=item.topic

            // The corner radius is set again on every bind, before the cover image is loaded into
            // this view.
            view.findViewById<RoundImageView>(R.id.iv_icon).setRectAdius(10f)
            var md5 = item.coverPicMD5
            AppLog.logInfo("$md5 ")
            // Without a cover picture, the user's avatar is shown instead
            if (md5 == null || md5.length == 0) {
                // Both a null and a zero-length cover key count as missing, so either case falls
                // back to the avatar key.
                md5 = item.userPicIdMD5
            }
            val url = CommonUtils.getImageUrl(md5)
            ImageOptions.getInstance(view.context).imageLoader.displayImage( url, view.findViewById<RoundImageView>(R.id.iv_icon), ImageOptions.getInstance(view.context).options)

            // The avatar key comes from both userPicId and userPicIdMD5 and is resolved separately
            // from the cover fallback, so a card with no cover can show the same picture in both
            // image views.
            val userPicKey = ApiRequestHelper.getInstance(null).getUserPicKey(item.userPicId, item.userPicIdMD5)
            ImageOptions.getInstance(view.context).imageLoader.displayImage(CommonUtils.getImageUrl(userPicKey),
                view.findViewById<CircleImageView>(R.id.iv_user_head), ImageOptions.getInstance(view.context).options)
            // Every branch sets visibility explicitly because holders are recycled; a branch that
            // set nothing would leave the previous item's state on this row.
            if (item.getIsShowBonus()==1) {
                view.findViewById<ImageView>(R.id.iv_hot_red).setVisibility(View.VISIBLE)
            } else {
                view.findViewById<ImageView>(R.id.iv_hot_red).setVisibility(View.GONE)
            }
            // Only the value 1 shows this icon, and any other value hides it.
            if (item.liveConnectStatus == 1) {
                view.findViewById<LinearLayout>(R.id.rl_lianmai_icon).setVisibility(View.VISIBLE)
            } else {
                view.findViewById<LinearLayout>(R.id.rl_lianmai_icon).setVisibility(View.GONE)
            }
            if (item.liveICONUrl != null && !TextUtils.isEmpty(item.liveICONUrl)) {
                // The tip image is resolved with getIconUrl rather than getImageUrl and is shown
                // only when liveICONUrl is non-empty.
                ImageOptions.getInstance(view.context).imageLoader.displayImage(CommonUtils.getIconUrl(item.liveICONUrl),
                    view.findViewById<ImageView>(R.id.iv_tip), ImageOptions.getInstance(view.context).options)

                view.findViewById<ImageView>(R.id.iv_tip).setVisibility(View.VISIBLE)
            } else {
                view.findViewById<ImageView>(R.id.iv_tip).setVisibility(View.GONE)
            }

            // A new listener is set on each bind and captures the current item, so a tap always
            // opens the item this holder shows now.
            view.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
                openAudienceActivity(this, item, it)
            }
        }

        private fun openAudienceActivity(holder: ViewHolder, item: LiveInfoList, view: View) {
            // Only the holder's context and the item's userId are passed on.
            AudienceActivity2.start(holder.view.context, item.userId)
        }

    }
}
