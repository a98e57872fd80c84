/*
 * The view takes a possibly null banner list and a separate hideLoading; the presenter loads
 * banners for a given BannerType.
 */
package com.braberio.community.mvp.hot

import com.android.braberio.domain.BannerInfo
import com.braberio.base.mvp2.MvpView
import com.braberio.bean.community.BannerType

/** The banners of a community page (socials/getBanner) and the presenter that loads them. */
interface BannerContract {
    interface View : MvpView {
        fun showBanners(banners: List<BannerInfo>?)
        fun hideLoading()
    }

    interface Presenter {
        fun loadBanner(bannerType: BannerType)
    }
}
