/*
 * Serves one page of a grid from a shared banner list: page n shows items (n-1)*4 through
 * (n-1)*4+3, and setPage moves this window and redraws. Each cell loads the banner's picture and
 * title and opens its target on a tap.
 */
package com.android.braberio.global.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.domain.BannerInfo
import com.android.braberio.util.BannerJumpHelper
import com.android.lesdo.util.CommonUtils
import com.braberio.utils.BraberioImage

/** One page (1-based) of four banners of CommunityHoriPagerAdatper's grid; a tap opens the banner's target. */
class GridPageAdapter(private val list: List<BannerInfo>, private val context: Context, private var page: Int) : BaseAdapter() {

    fun setPage(page: Int) {
        this.page = page
        notifyDataSetChanged()
    }

    /**
     * The number of items left on this page, capped at four and never negative. With 10 banners,
     * pages 1 and 2 show 4, page 3 shows 2 and page 4 shows 0.
     */
    override fun getCount(): Int = Math.max(0, Math.min(PAGE_SIZE, list.size - (page - 1) * PAGE_SIZE))

    /**
     * For example, position 1 on page 3 reads list index 9.
     */
    override fun getItem(position: Int): BannerInfo = list[(page - 1) * PAGE_SIZE + position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled cell keeps its old views, so the image, title and click listener are all set
        // again below.
        val view = convertView ?: View.inflate(context, R.layout.community_hori_grid_item, null)
        val banner = getItem(position)
        BraberioImage.loadImage(view.findViewById<ImageView>(R.id.iv_banner), CommonUtils.getImageUrl(banner.coverPicIdMD5))
        view.findViewById<TextView>(R.id.tv_banner_title).text = banner.title
        view.setOnClickListener { BannerJumpHelper.jumpToBannerTarget(context, banner, "community") }
        return view
    }

    companion object {
        const val PAGE_SIZE = 4
    }
}
