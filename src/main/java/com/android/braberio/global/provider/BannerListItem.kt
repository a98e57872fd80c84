package com.android.braberio.global.provider

import com.android.braberio.domain.BannerInfo
import com.android.lesdo.view.VpPTFLayout

/** A row of banners in pages of four (HoriListProvider); the list's pull-to-refresh frame, which a page swipe holds still. */
class BannerListItem(val banners: List<BannerInfo>, val height: Int, val ptrFrame: VpPTFLayout?)
