/*
 * Entry point that turns a payment URL into a payment. payByUrl parses the URL into an
 * AlipayRequest and subscribes to AlipayPayStrategy's observable through
 * RxTransformers.ioToMainTransformer, reporting back through PayResultCallback. payH5ByUrl instead
 * hands an H5PayRequest to WxPayProvider. createWxApi builds a WeChat API client from the
 * application instance and the configured app id.
 */
package com.android.lesdo.paynew

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.android.lesdo.interfaces.ConstantValue
import com.android.lesdo.paynew.protocol.LesDoPayError
import com.android.lesdo.util.AppLog
import com.android.lesdo.util.RxTransformers
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xabber.android.data.Application
import pay.PayContract.PayResultCallback

object PayManager {

    private fun payAlipay(
        activity: Activity, orderInfo: AlipayRequest,
        callback: PayResultCallback
    ) {
        val alipayStrategy = AlipayPayStrategy()
        // A new strategy and subscription are made per payment, and the subscription is not kept.
        alipayStrategy.payAndObserve(activity, orderInfo)
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(
                { payResult -> onPaySuccess(callback, payResult) }
            ) { t: Throwable -> onPayError(callback, t) }
    }

    private fun onPaySuccess(callback: PayResultCallback, payResult: PayResult) {
        AppLog.logError("pay sucess")
        callback.onSuccess()
    }

    private fun onPayError(callback: PayResultCallback, t: Throwable) {
        var payError: LesDoPayError
        // Any other throwable becomes a default LesDoPayError, so the callback always receives
        // that type but loses the original error details.
        if (t is LesDoPayError) {
            payError = t
        } else {
            payError = LesDoPayError()
        }
        AppLog.logError("pay error status = " + payError.status + " , msg = " + payError.msg)
        callback.onError(payError)
    }

    private fun payH5(activity: Activity, payRequest: H5PayRequest, callBack: PayResultCallback) {
        // A fresh provider is created for each call; H5 payments bypass the Rx path and report
        // through callBack directly.
        val wxPayProvider = WxPayProvider()
        wxPayProvider.pay(activity, payRequest, callBack)
    }

    fun payByUrl(activity: Activity, url: String, callBack: PayResultCallback){
        // Uri.parse does not validate the URL; a URL without the expected query parameters still
        // reaches Alipay, with "null" values in the order string.
        val uri:Uri = Uri.parse(url)
        payAlipay(activity, AlipayRequest(uri), callBack)
    }

    fun createWxApi(): IWXAPI {
        return WXAPIFactory.createWXAPI(Application.instance, ConstantValue.WX_APP_ID)
    }

    fun payH5ByUrl(activity: FragmentActivity, url: String, callBack: PayResultCallback){
        val uri:Uri = Uri.parse(url)
        payH5(activity, H5PayRequest(uri), callBack)
    }


}
