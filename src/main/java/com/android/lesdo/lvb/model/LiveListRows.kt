/*
 * Row items that the legacy live lists' adapter maps to binders by class. A banner row carries its
 * pictures plus the pull-to-refresh frame and page listener its pager needs. There is also a blank
 * filler card and a marker for an empty list.
 */
package com.android.lesdo.lvb.model

import androidx.viewpager.widget.ViewPager
import com.android.braberio.domain.BannerInfo
import com.android.lesdo.view.VpPTFLayout

/*
 * The rows of the legacy live lists (LVBListFragment, LiveFindTypeListFragment) besides the rooms. A TYPE_CODE is the
 * row's view type in LVBListFragment's adapter: the index of its class in the order the fragment registers them.
 */

/** A row of banners this many dp high; the list's pull-to-refresh frame and the listener that holds it still while the banners are swiped. */
class LiveBanner @JvmOverloads constructor(val banners: List<BannerInfo>?, val ptrFrame: VpPTFLayout?,
                                           val pageListener: ViewPager.OnPageChangeListener?, val height: Float = 100f) {
    companion object {
        /**
         * Banners are the first class registered, so their view type is 0.
         */
        const val TYPE_CODE = 0
    }
}

/** A blank card that fills the last row of an odd number of rooms. */
class EmptyLiveCard {
    companion object {
        /**
         * 4 comes right after the room card's 3 (LiveCard.TYPE_CODE).
         */
        const val TYPE_CODE = 4
    }
}

/** The list has no room. */
class LiveEmpty
