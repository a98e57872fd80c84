/*
 * Wraps two bank-card network calls, card recognition and card binding. Both build a request
 * object, apply the same io-to-main transformer, and return the Subscription so the caller can
 * unsubscribe later. discernBank2 turns the network callback into two lambdas, while bindBank2
 * passes the caller's NetCallbackAdapter straight to subscribe.
 */
package com.braberio.cert.vo

import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.bean.cert.BankBindReq
import com.braberio.bean.cert.BankBindRes
import com.braberio.bean.cert.BankDiscernReq
import com.braberio.bean.cert.BankDiscernRes
import rx.Subscription

object BankCardRepository {

    /**
     * 银行卡检测
     * onSuccess 识别结果, onError 错误信息
     */
    inline fun discernBank2(cardNumber: String, crossinline onSuccess: (BankDiscernRes?) -> Unit,
                            crossinline onError: (String?) -> Unit) :Subscription{
        // The lambdas are crossinline because they are called from inside the anonymous adapter
        // object, where an inlined lambda may not make a non-local return.
        return ApiManager.instance.userApi.discernBank(BankDiscernReq(cardNumber))
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : NetCallbackAdapter<BankDiscernRes>() {
                    override fun doOnSuccess(t: BankDiscernRes?, s: String?) {
                        onSuccess.invoke(t)
                    }

                    override fun doOnError(ex: BrabeRioNetException?, t: BankDiscernRes?) {
                        // Only the exception's message reaches onError, and it is null when ex is
                        // null; the response t is not passed on.
                        onError.invoke(ex?.msg)
                    }
                })
    }


    /**
     * 银行卡绑定
     */
    fun bindBank2(cardNumber: String, bankName: String, bankType: Int?, bankPhone: String,
                         callback: NetCallbackAdapter<BankBindRes>) : Subscription{
        // bankType stays nullable and goes into the request unchanged.
        return ApiManager.instance.userApi.bindBank(BankBindReq(cardNumber, bankName, bankType, bankPhone))
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(callback)
    }
    
}
