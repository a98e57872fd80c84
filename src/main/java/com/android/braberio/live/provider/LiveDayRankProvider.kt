/*
 * Turns each daily ranking entry into a list row for a multitype RecyclerView adapter. The binder
 * inflates item_daily_list_in_live for each holder. On bind it takes the rank from the holder's
 * adapter position, so the rank follows list order rather than any field of the entry.
 * ViewHolder.onBindView then fills in the rank, avatar, name, live badge and income, and resets
 * every view it touches because holders are reused across rows.
 */
package com.android.braberio.live.provider

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.braberio.R
import com.android.braberio.lvb.model.LiveDailyListBean
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderUtils

import de.hdodenhof.circleimageview.CircleImageView

import me.drakeet.multitype.ItemViewBinder

class LiveDayRankProvider constructor(val mContext: Context) : ItemViewBinder<LiveDailyListBean.LiveTopListInfosBean, LiveDayRankProvider.ViewHolder>() {
    /**
     * Rank is one-based: adapter position 0 becomes rank 1, and position 4 becomes rank 5. A
     * holder with no position (RecyclerView.NO_POSITION, -1) gets rank 0, which is shown as a
     * plain number.
     */
    override fun onBindViewHolder(holder: LiveDayRankProvider.ViewHolder, t: LiveDailyListBean.LiveTopListInfosBean) {
        holder.onBindView(t, holder.adapterPosition + 1)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveDayRankProvider.ViewHolder {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row, while
        // the parent still resolves the layout params.
        val root = inflater.inflate(R.layout.item_daily_list_in_live, parent, false)
        return LiveDayRankProvider.ViewHolder(root, mContext)
    }


    class ViewHolder constructor(val view: View, val mContext: Context) : RecyclerView.ViewHolder(view) {


        fun onBindView(info: LiveDailyListBean.LiveTopListInfosBean, number: Int) {
            // the first three ranks show a medal icon instead of the number
            when (number) {
                1 -> {
                    view.findViewById<TextView>(R.id.tv_number).visibility = View.INVISIBLE
                    view.findViewById<ImageView>(R.id.iv_number).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_number).setImageResource(R.drawable.ic_first)
                }
                2 -> {
                    view.findViewById<TextView>(R.id.tv_number).visibility = View.INVISIBLE
                    view.findViewById<ImageView>(R.id.iv_number).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_number).setImageResource(R.drawable.ic_second)
                }
                3 -> {
                    view.findViewById<TextView>(R.id.tv_number).visibility = View.INVISIBLE
                    view.findViewById<ImageView>(R.id.iv_number).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_number).setImageResource(R.drawable.ic_third)
                }
                else -> {
                    // Both visibilities are set here because a recycled holder last bound to ranks
                    // 1 to 3 would otherwise keep its medal and hidden number.
                    view.findViewById<TextView>(R.id.tv_number).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_number).visibility = View.INVISIBLE
                }
            }
            view.findViewById<TextView>(R.id.tv_number).setText("" + number)
            if (info.uHeadMD5 != null && !TextUtils.isEmpty(info.uHeadMD5)) {
                ImageLoaderUtils.loadImage(CommonUtils.getImageUrl(info.uHeadMD5), view.findViewById<CircleImageView>(R.id.iv_head), true)
            } else {
                // With no avatar hash the image is cleared rather than left alone, so a reused row
                // does not show the previous user's avatar.
                view.findViewById<CircleImageView>(R.id.iv_head).setImageDrawable(null)
            }
            view.findViewById<TextView>(R.id.tv_name).setText(info.uName)
            // Only isLive == 1 shows the badge. Any other value hides it, and INVISIBLE keeps its
            // space so the row layout does not shift.
            if (info.isLive == 1) {
                view.findViewById<TextView>(R.id.iv_live).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.iv_live).visibility = View.INVISIBLE
            }
            view.findViewById<TextView>(R.id.tv_income).setText(info.doBiNumber.toString())

        }
    }
}
