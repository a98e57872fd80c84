/*
 * Requests the banners for one BannerType and passes the list to the view. The network call runs
 * on an IO thread and the callbacks run on the main thread, through RxTransformers.
 */
package com.braberio.community.mvp.hot

import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.base.mvp2.BasePresenter
import com.braberio.bean.community.BannerType
import com.braberio.bean.community.CommunityBannerReq
import com.braberio.bean.community.CommunityBannerRes

class BannerPresenter : BasePresenter<BannerContract.View>(), BannerContract.Presenter{

    override fun loadBanner(bannerType: BannerType) {
        ApiManager.instance.communityApi.getCommunityBanner(CommunityBannerReq(bannerType.type))
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : NetCallbackAdapter<CommunityBannerRes>() {
                    override fun doOnSuccess(res: CommunityBannerRes?, message: String?) {
                        // A null response body is ignored, and the view is not told about it.
                        if (res != null){
                            mView?.showBanners(res.bannerList)
                        }
                    }

                    // The loading indicator is hidden here rather than in doOnSuccess.
                    override fun doOnFinished() {
                        mView?.hideLoading()
                    }

                })
    }

}
