/*
 * Fetches income detail data from the user API and hands the IncomeDetailRes to the caller's
 * callback. Each call builds a fresh no-argument IncomeDetailReq and composes the request with
 * RxTransformers.ioToMainTransformer. The returned Subscription is what the caller unsubscribes to
 * stop delivery.
 */
package com.braberio.user.vo

import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.bean.user.IncomeDetailReq
import com.braberio.bean.user.IncomeDetailRes
import rx.Subscription

object IncomeDetailService {

    fun getIncomeDetail(callBack: NetCallbackAdapter<IncomeDetailRes>): Subscription {
        return ApiManager.instance
                .userApi
                .incomeDetail(IncomeDetailReq())
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(callBack)
    }

    /**
     * Same pipeline as getIncomeDetail except that it calls incomeDetailWeek on the API.
     */
    fun getIncomeDetailWeek(callBack: NetCallbackAdapter<IncomeDetailRes>): Subscription {
        return ApiManager.instance
                .userApi
                .incomeDetailWeek(IncomeDetailReq())
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(callBack)
    }

}
