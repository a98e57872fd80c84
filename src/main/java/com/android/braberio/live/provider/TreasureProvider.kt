/*
 * Binds one treasure tile: it loads the image from a URL built from treasureMD5 and shows the name
 * in white. It then sets the red badge, the clickability and the head background from
 * treasureStatus and treasureName. Tapping the tile opens the prize through PrizeLauncher only
 * when prizeUrl is set. The listener given to the constructor is passed along to every bind.
 */
package com.android.braberio.live.provider

import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.live.model.FindCanGetTreasureInfo
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderUtils
import com.android.braberio.util.PrizeLauncher
import me.drakeet.multitype.ItemViewBinder

class TreasureProvider(val onTreasureItemClickListener: OnItemClickListener) : ItemViewBinder<FindCanGetTreasureInfo.TreasuresBean, TreasureProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, t: FindCanGetTreasureInfo.TreasuresBean) {
        holder.onBindView(t, onTreasureItemClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_treasuer_provider, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(bean: FindCanGetTreasureInfo.TreasuresBean?, onTreasureItemClickListener: OnItemClickListener) {
            // A null bean leaves the holder's views exactly as an earlier bind left them.
            bean?.run {

                val url = CommonUtils.getImageUrl(treasureMD5)

                ImageLoaderUtils.loadImage(url, view.findViewById(R.id.iv_image))


                view.findViewById<TextView>(R.id.tv_name).text = treasureName

                view.findViewById<TextView>(R.id.tv_name).setTextColor(view.context.resources.getColorStateList(R.color.white))


                // Setting a listener makes the view clickable, so the isClickable assignments
                // below must come after it to take effect; a null prizeUrl makes the tap do
                // nothing.
                view.findViewById<RelativeLayout>(R.id.ll_treasure).setOnClickListener{
                    prizeUrl?.let {
                        PrizeLauncher.openPrize(view.context, it,treasureId)
                    }

                }

                // Status 1 hides the badge; the background set here only shows if a later bind
                // makes the badge visible.
                if(treasureStatus== 1) {
                    view. findViewById<ImageView>(R.id. icon_btm_red).visibility= View. GONE
                    view. findViewById<ImageView>(R.id. icon_btm_red).setBackgroundResource(R.drawable. icon_btm_red)
                    view. findViewById<RelativeLayout>(R.id. ll_treasure).isClickable = true
                }else {
                    // Any other status starts clickable with the badge hidden. For example, status
                    // 0 with name "A" shows the badge and stays clickable, while status 0 with an
                    // empty name shows no badge and is not clickable.
                    view.findViewById<RelativeLayout>(R.id. ll_treasure).isClickable = true
                    view.findViewById<ImageView>(R.id. icon_btm_red).visibility= View. GONE
                    // 是否可以点击
                    if(!TextUtils.isEmpty(treasureName)) {
                        // 是否出现红点
                        view.findViewById<ImageView>(R.id. icon_btm_red).visibility= View. VISIBLE
                        view.findViewById<ImageView>(R.id. icon_btm_red).setBackgroundResource(R.drawable. icon_btm_red)
                    }else
                    {
                        view.findViewById<RelativeLayout>(R.id. ll_treasure).isClickable = false
                    }
                }

                // The head background depends on the name alone, whatever the status.
                if(treasureName.isNotEmpty())
                {
                    view.findViewById<ImageView>(R.id.iv_head_bg).setBackgroundResource(R.drawable.bg_head_treasure_icon)
                }
                else
                {
                    view.findViewById<ImageView>(R.id.iv_head_bg).setBackgroundResource(R.drawable.bg_head_treasure_c5c5c5_icon)
                }
            }
        }

    }

    /**
     * A position-based callback; this binder only stores it and forwards it to the holder.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)

    }
}
