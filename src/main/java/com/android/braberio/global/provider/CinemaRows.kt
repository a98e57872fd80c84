/*
 * Row types and their binders for the cinema and community lists: a banner pager sized in dp, a
 * footer with a picture and text, and a section header. BannerViewProvider's ViewHolder is also
 * used by BannerBinder for the same layout.
 */
package com.android.braberio.global.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.braberio.R
import com.android.braberio.adapter.provider.SectionHeaderItem
import com.android.braberio.domain.BannerInfo
import com.android.lesdo.view.CircleWrapContentIndicator
import com.braberio.bean.community.ISocialFeedItem
import me.drakeet.multitype.ItemViewBinder

/** A pager of banners (BannerPagerAdapter) this many dp high; a row of the cinema and of the community's hot feed. */
class BannerItem(val banners: List<BannerInfo>?, val height: Int) : ISocialFeedItem

/** The list's last row: a picture and a line of text. */
class FooterItem(val drawableRes: Int, val text: String)

/** A BannerItem: its banners, swiped without end, with a dot for each. */
class BannerViewProvider : ItemViewBinder<BannerItem, BannerViewProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_banner_pager, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: BannerItem) {
        val density = holder.itemView.resources.displayMetrics.density
        // Converts the dp height to pixels: 120 dp at density 2 gives 240 px, and any fraction is
        // dropped by toInt.
        holder.pager.layoutParams.height = (item.height * density).toInt()
        // A null banner list shows an empty pager instead of failing; unlike BannerBinder, the row
        // is not hidden.
        holder.pager.adapter = BannerPagerAdapter(holder.itemView.context, item.banners ?: emptyList())
        // The indicator is bound after the adapter so the dots match the new page count.
        holder.indicator.setViewPager(holder.pager)
    }

    /**
     * Shared with BannerBinder, which inflates the same layout.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pager: ViewPager = view.findViewById(R.id.vp_banner)
        val indicator: CircleWrapContentIndicator = view.findViewById(R.id.banner_indicator)
    }
}

/** A FooterItem row. */
class FooterViewProvider : ItemViewBinder<FooterItem, FooterViewProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_list_footer, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: FooterItem) {
        // drawableRes must be a drawable resource id.
        holder.image.setImageResource(item.drawableRes)
        holder.text.text = item.text
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_footer)
        val text: TextView = view.findViewById(R.id.tv_footer)
    }
}

/** A SectionHeaderItem row: its title. */
class SectionHeaderViewProvider : ItemViewBinder<SectionHeaderItem, SectionHeaderViewProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_community_tab_title, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: SectionHeaderItem) {
        holder.title.text = item.title
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
    }
}
