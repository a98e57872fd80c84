/*
 * Loads one page of the live list from the API, switches the result to the main thread, and hands
 * it to the attached view. A null response body is reported through showError as code -1, and so
 * is any thrown error.
 */
package com.braberio.live.mvp

import com.android.lesdo.live.net.GetLVBBeanRequest
import com.android.braberio.lvb.model.LVBBean
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.util.RxTransformers
import com.braberio.base.mvp2.BasePresenter
import error.RequestError

class LiveListPresenter : BasePresenter<LiveListContract.View2>(), LiveListContract.Presenter {

    companion object {


        /**
         * If no view is attached, the safe call does nothing.
         */
        @JvmStatic
        private fun onLoadSuccess(
            presenter: LiveListPresenter,
            isLoadMore: Boolean,
            bean: LVBBean?
        ) {
            if (null != bean) {
                presenter.view?.onLiveListLoaded(isLoadMore, bean)
            } else {
                presenter.view?.showError(RequestError(-1, "data is empty"))
            }
        }

        /**
         * The throwable's message becomes the error text, with the same code -1 used for empty
         * data.
         */
        @JvmStatic
        private fun onLoadError(presenter: LiveListPresenter, throwable: Throwable) {
            throwable.printStackTrace()
            presenter.view?.showError(RequestError(-1, throwable.message))
        }
    }

    /**
     * isLoadMore is not sent with the request; it is passed unchanged to onLiveListLoaded.
     */
    override fun loadLiveList(isLoadMore: Boolean, offset: Int, count: Int) {
        val presenter: LiveListPresenter = this
        ApiManager.instance.liveApi
            .findLiveListInfoV5(GetLVBBeanRequest("0", offset, count))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe({ bean: LVBBean? ->
                onLoadSuccess(
                    presenter,
                    isLoadMore,
                    bean
                )
            }) { throwable: Throwable? ->
                onLoadError(
                    presenter,
                    throwable!!
                )
            }
    }
}
