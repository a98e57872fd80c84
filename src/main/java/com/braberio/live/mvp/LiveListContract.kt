/*
 * Ties the live page to its presenter: loadLiveList asks for count lives starting at offset, and
 * the view receives onLiveListLoaded with the same isLoadMore flag, or showError.
 */
package com.braberio.live.mvp

import com.android.braberio.lvb.model.LVBBean
import com.braberio.base.mvp2.MvpView
import error.RequestError

/**
 * The live list page: the presenter loads a page of the live list, the view shows it or the error.
 */
interface LiveListContract {
    interface View2 : MvpView {
        fun onLiveListLoaded(isLoadMore: Boolean, bean: LVBBean)

        fun showError(error: RequestError)
    }

    interface Presenter {
        fun loadLiveList(isLoadMore: Boolean, offset: Int, count: Int)
    }
}
