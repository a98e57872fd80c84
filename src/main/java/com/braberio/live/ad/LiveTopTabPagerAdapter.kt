/*
 * Serves a fixed set of prebuilt fragments as pager pages, with each page's title taken from the
 * TopTabBean at the same index; only the page on screen is resumed.
 */
package com.braberio.live.ad

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.braberio.bean.common.TopTabBean

/**
 * The pages of the live tab; titles and pages are index-aligned.
 */
class LiveTopTabPagerAdapter(fm: FragmentManager, private val pages: Array<Fragment>, private val titles: Array<TopTabBean>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = pages[position]

    /**
     * The count comes from pages alone, so titles needs at least as many entries, or getPageTitle
     * throws for the extra positions.
     */
    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position].title
}
