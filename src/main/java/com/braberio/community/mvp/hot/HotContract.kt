/*
 * HotPresenter passes each request callback to the matching method here.
 */
package com.braberio.community.mvp.hot

import com.braberio.base.mvp2.MvpView
import com.braberio.bean.community.CommunitySocialRes

/** A social feed page (hot or followed) and the presenter that loads it from socials/getHot. */
interface HotContract {
    interface View : MvpView {
        fun onLoadStart()
        fun onDataLoaded(res: CommunitySocialRes?)
        fun onLoadFailed()
        fun onLoadFinished()
        /**
         * Has an empty default: HotPresenter calls it after an empty result, and a page may ignore
         * it.
         */
        fun updateEmptyView() {}
    }
}
