/*
 * Splits a list of BannerInfo into pages of GridViews for a ViewPager, four items per page.
 * setItems stores the list and rebuilds every page up front, each with its own GridPageAdapter
 * given the whole list and a page number; instantiateItem then only attaches the prebuilt view.
 * Returning POSITION_NONE makes the pager discard and recreate all pages after each rebuild.
 */
package com.android.braberio.global.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.braberio.R
import com.android.braberio.domain.BannerInfo

class CommunityHoriPagerAdatper(
    private val mContext: Context,
    private var onItemClick: (Int) -> Unit
) : PagerAdapter() {
    private var list: List<BannerInfo> = ArrayList()

    // 界面列表
    private val views: ArrayList<GridView>

    init {
        views = ArrayList<GridView>()
    }

    private fun filldata(page: Int): GridView {
        val adapter = GridPageAdapter(list, mContext, page)
        adapter.setPage(page)
        val gridview = View.inflate(mContext, R.layout.community_hori_grid, null) as GridView
        gridview.setAdapter(adapter)
        return gridview
    }

    private fun init() {
        views.clear()
        // Ceiling division by 4: 9 items give 8 / 4 + 1 = 3 pages, numbered from 1; an empty list
        // still gives one page because -1 / 4 truncates to 0.
        val pageCount = (list.size - 1) / 4 + 1
        for (i in 1 until pageCount + 1) {
            val gridView = filldata(i)
            views.add(gridView)
        }

        notifyDataSetChanged()
    }

    fun setItems(list: List<BannerInfo>) {
        this.list = list
        init()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views.get(position))
        return views.get(position)
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 === arg1
    }
}
