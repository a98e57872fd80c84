/*
 * Builds one TextView per tab into the indicator and keeps them in step with the pager and with
 * each tab bean's unread count. bind sets up the views, the click handlers and a page-change
 * listener. Every change, whether a page switch or updateUnRead, goes through refresh, which
 * redraws all titles from the tabs array.
 */
package com.braberio.wedget

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.braberio.bean.common.TopTabBean
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Binds a row of tab titles in a MagicIndicator to a ViewPager: a tap selects the page, the
 * selected title is bold, and a title shows its unread count as a dot after it.
 */
class NavigatorViewPagerHelper {
    private val tabViews = ArrayList<TextView>()
    /**
     * This is the caller's own array, not a copy, so updateUnRead writes unReadCount into the
     * caller's beans.
     */
    private var tabs: Array<TopTabBean> = emptyArray()
    private var pager: ViewPager? = null

    fun bind(context: Context, indicator: MagicIndicator?, viewPager: ViewPager?, titles: Array<TopTabBean>) {
        tabs = titles
        pager = viewPager
        tabViews.clear()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        titles.forEachIndexed { index, _ ->
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            // Raw pixels, not dp.
            tab.setPadding(24, 0, 24, 0)
            tab.setOnClickListener { viewPager?.currentItem = index }
            tabViews.add(tab)
            row.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        indicator?.removeAllViews()
        indicator?.addView(row)
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                refresh()
            }
        })
        refresh()
    }

    /** Sets the unread count of the tab at index; 0 hides its dot. */
    fun updateUnRead(index: Int, count: Int) {
        // Out-of-range indexes are ignored. For example, with titles A and B, updateUnRead(1, 3)
        // turns the second title into "B •".
        if (index !in tabs.indices) return
        tabs[index].unReadCount = count
        refresh()
    }

    private fun refresh() {
        // Without a pager the first tab counts as selected.
        val current = pager?.currentItem ?: 0
        tabViews.forEachIndexed { i, tab ->
            tab.text = if (tabs[i].unReadCount > 0) tabs[i].title + " •" else tabs[i].title
            tab.typeface = if (i == current) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
