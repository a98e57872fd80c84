/*
 * Loads one page of socials through the community API, with the request on the IO scheduler and
 * results on the main thread, and passes each stage to the attached view. Every stage checks
 * mView, so a result that comes after the view detached is dropped.
 */
package com.braberio.community.mvp.hot

import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.base.mvp2.BasePresenter
import com.braberio.bean.community.CommunitySocialReq
import com.braberio.bean.community.CommunitySocialRes
import com.braberio.bean.community.SocialQueryType

class HotPresenter : BasePresenter<HotContract.View>() {

    /** The followed users' feed, paged by item offset. */
    fun loadData(offset: Int, isRefresh: Boolean) = loadData(offset, SocialQueryType.COMMUNITY_FOLLOW, isRefresh)

    /**
     * Each call is a separate subscription, so calls made close together each report back on their
     * own.
     */
    fun loadData(page: Int, queryType: Int, isRefresh: Boolean) {
        ApiManager.instance.communityApi.getSocial(CommunitySocialReq(page, queryType))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(object : NetCallbackAdapter<CommunitySocialRes>() {
                override fun doOnStart() {
                    mView?.onLoadStart()
                }

                override fun doOnSuccess(res: CommunitySocialRes?, message: String?) {
                    mView?.onDataLoaded(res)
                    // Runs after onDataLoaded, for a null response as well as for a null or empty
                    // socialData list.
                    if (res?.socialData.isNullOrEmpty()) mView?.updateEmptyView()
                }

                override fun doOnError(e: BrabeRioNetException?, res: CommunitySocialRes?) {
                    mView?.onLoadFailed()
                }

                override fun doOnFinished() {
                    mView?.onLoadFinished()
                }
            })
    }
}
