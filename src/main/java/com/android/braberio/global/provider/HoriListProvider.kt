/*
 * Shows a list item's banners as a horizontal ViewPager with a circle indicator and an optional
 * divider. onCreateViewHolder inflates the row and hands the provider's listener and divider flag
 * to each holder. onBindViewHolder calls bind, which builds a new pager adapter on every bind and
 * then attaches the indicator to it.
 */
package com.android.braberio.global.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.braberio.R
import kotlinx.android.synthetic.main.community_hori_list.view.*
import me.drakeet.multitype.ItemViewBinder

class HoriListProvider(val listener: ViewPager.OnPageChangeListener?, val showDivider: Boolean? = false) : ItemViewBinder<BannerListItem, HoriListProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: BannerListItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.community_hori_list, null)
        return ViewHolder(view, listener, showDivider)
    }

    class ViewHolder(val view: View, val listener: ViewPager.OnPageChangeListener?,
                     val showDivider: Boolean?) : RecyclerView.ViewHolder(view) {

        fun bind(bannerHoriList: BannerListItem) {
            // the indicator is hidden when there are only a few banners
            if (bannerHoriList.banners.size <= 4) {
                view.circle_indicator.visibility = View.GONE
            } else {
                view.circle_indicator.visibility = View.VISIBLE
            }

            // Resets the selection so a recycled holder does not keep the previous item's page.
            view.circle_indicator.setCurrentSelected(0)

            val adatper = CommunityHoriPagerAdatper(view.context) { }
            adatper.setItems(bannerHoriList.banners)
            view.vp_hori.adapter = adatper
            listener?.let {
                // Removing before adding keeps repeated binds of a recycled holder from
                // registering the same listener twice.
                view.vp_hori.removeOnPageChangeListener(it)
                view.vp_hori.addOnPageChangeListener(it)
            }

            view.circle_indicator.setViewPager(view.vp_hori)
            adatper.registerDataSetObserver(view.circle_indicator.dataSetObserver)

            // A null flag leaves the divider as it was before this bind.
            showDivider?.let {
                view.divider.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }
}
