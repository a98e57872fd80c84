/*
 * Binds a LiveBanner to the shared banner pager layout. It sizes the pager from the item's dp
 * height, fills it from the banner list, and attaches the host's page listener and the dot
 * indicator. An empty or null list hides the row and collapses the pager to zero height.
 */
package com.android.braberio.global.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.android.braberio.R
import com.android.lesdo.lvb.model.LiveBanner
import me.drakeet.multitype.ItemViewBinder

/** A LiveBanner row of the legacy live list: its banners swiped without end, with a dot for each; a row without banners shows nothing. */
class BannerBinder(private val pageListener: ViewPager.OnPageChangeListener) : ItemViewBinder<LiveBanner, BannerViewProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewProvider.ViewHolder =
        BannerViewProvider.ViewHolder(inflater.inflate(R.layout.item_banner_pager, parent, false))

    override fun onBindViewHolder(holder: BannerViewProvider.ViewHolder, item: LiveBanner) {
        val banners = item.banners ?: emptyList()
        holder.itemView.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
        // The height is in dp: 150 on a density-3 screen gives 450 px.
        holder.pager.layoutParams.height = if (banners.isEmpty()) 0 else (item.height * holder.itemView.resources.displayMetrics.density).toInt()
        holder.pager.adapter = BannerPagerAdapter(holder.itemView.context, banners, true)
        // The listener is removed first, so rebinding a recycled holder leaves it registered only
        // once.
        holder.pager.removeOnPageChangeListener(pageListener)
        holder.pager.addOnPageChangeListener(pageListener)
        // The indicator is set after the adapter so it counts the new pages.
        holder.indicator.setViewPager(holder.pager)
    }
}
