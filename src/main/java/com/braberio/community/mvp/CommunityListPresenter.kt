/*
 * Fetches a paged list of DataItem entries by async POST and passes each page to the attached
 * view. loadData(false) restarts at page 0 and clears the end flag, while loadData(true) continues
 * from the current page. An empty follow-up page marks the list finished, so later loadData(true)
 * calls return early.
 */
package com.braberio.community.mvp

import com.android.lesdo.net.HttpCallback
import com.android.lesdo.util.ApiClient
import com.android.lesdo.util.ApiRequestHelper
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.DataItem
import com.braberio.base.mvp2.BasePresenter
import com.xabber.android.data.Application

/**
 * 分页加载列表数据
 */
class CommunityListPresenter : BasePresenter<VisitorContract.View>(), VisitorContract.Presenter{

    /**
     * The request offset is page * pageSize, so page 2 asks for items starting at 60.
     */
    private var page : Int = 0
    private var isLastData: Boolean = false
    private val pageSize = 30

    private val userId : String?
        get() {
           return UserSession.getInstance(null).userId
        }

    override fun loadData(isMore: Boolean) {
        if (!isMore) {
            page = 0
            isLastData = false
        }

        // This flag is set only by an empty follow-up page and is cleared only by a refresh.
        if (isLastData) {
            // 没有更多数据了
            return
        }

        mView?.showLoading()
        val context = Application.instance
        val url = ApiClient.getContactPersonUrl
        val command = ApiRequestHelper.getInstance(context)
                .buildListTypeRequest(6.toString(), userId, (page * pageSize).toString(), pageSize.toString())

        ApiClient.getInstance(context).postCommandAsync(command, url, object : HttpCallback(null) {
            override fun onSuccess(response: String) {
                super.onSuccess(response)
                try {

                    val list = ApiRequestHelper.getInstance(context).handleResponse(response) as ArrayList<DataItem>

                    mView?.setNoData(false)
                    if (list.size == 0) {
                        if (!isMore) {
                            mView?.setNoData(true)//这里把没有数据的UI显示提前
                        } else {
                            isLastData = true
                            mView?.showNoMoreData()
                        }
                    }
                    // This runs even for an empty list, so the view gets the isMore flag either
                    // way.
                    mView?.showData(list, isMore)
                    // This runs after any successfully parsed response, including an empty one.
                    page++
                } catch (e: Exception) {
                    e.printStackTrace()
                    mView?.showError(e.message)
                } finally {
                    mView?.hideLoading()
                }

            }

            // page and isLastData are left unchanged, so the next call retries the same offset.
            override fun onFailure(error: Throwable, message: String) {
                super.onFailure(error, message)
                mView?.hideLoading()
            }
        })
    }

}
