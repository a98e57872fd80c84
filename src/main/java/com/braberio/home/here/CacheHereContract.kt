/*
 * Ties the online pager's view to its presenter. The presenter answers a load with showData or
 * showLoadError, and the view learns whether a further page was asked for (loadMore) and whether a
 * filter change caused the load.
 */
package com.braberio.home.here

import com.braberio.base.mvp2.MvpPresenter
import com.braberio.base.mvp2.MvpView
import com.braberio.bean.home.RspHere

/** The online users' pager (OnlineFragment) and the presenter that loads it page by page. */
interface CacheHereContract {

    interface CacheHereView : MvpView {
        fun showLoadError()

        fun showData(data: RspHere, loadMore: Boolean, filter: Boolean)
    }

    interface CacheHerePresenterContract : MvpPresenter<CacheHereView> {
        fun loadHere(loadMore: Boolean, fromFiltered: Boolean = false)

        /** Loads again from the stored positions, e.g. after the filter changed. */
        fun reloadHere(loadMore: Boolean, fromFiltered: Boolean) = loadHere(loadMore, fromFiltered)
    }
}
