/*
 * Starts WeChat payments. It checks that WeChat is installed and makes sure the activity holds a
 * tagged WxPayLifecycleFragment, so the payment result can come back over the bus. It then
 * registers the app id and sends the request built from the H5PayRequest. pay returns nothing, and
 * the outcome reaches the callback through the fragment. Only the callback form is usable, because
 * payAndObserve throws.
 */
package com.android.lesdo.paynew

import android.app.Activity
import com.android.lesdo.interfaces.ServerConfig
import com.android.lesdo.util.DialogUtils
import com.android.lesdo.utilcode.util.LogUtils
import pay.PayContract as PayCallbacks
import pay.PayStrategy as PayProvider
import rx.Observable

/**
 * 微信支付实现
 */
class WxPayProvider : PayProvider<WxPayResult, H5PayRequest> {
    /**
     * A shared tag, so repeat payments find and reuse the existing fragment instead of adding
     * another one.
     */
    private val fragmentTag = "WxPayLifecycle"

    private fun findLifecycleFragment(activity: Activity): WxPayLifecycleFragment? {
        val fragmentManager = activity.fragmentManager
        val findFragmentByTag = fragmentManager.findFragmentByTag(fragmentTag)
        return if (findFragmentByTag is WxPayLifecycleFragment) {
            findFragmentByTag
        } else null
    }

    private fun getOrCreateFragment(activity: Activity): WxPayLifecycleFragment {
        val lifecycleFragment = findLifecycleFragment(activity)
        if (lifecycleFragment == null) {
            val wxPayLifecycleFragment = WxPayLifecycleFragment()
            val fragmentManager = activity.fragmentManager

            fragmentManager.beginTransaction()
                .add(wxPayLifecycleFragment, fragmentTag)
                .commitAllowingStateLoss()
            // Runs the add at once, so the fragment's onCreate subscribes to results before
            // sendReq goes out. Otherwise an early result could arrive with nobody listening.
            fragmentManager.executePendingTransactions()
            return wxPayLifecycleFragment
        }
        return lifecycleFragment
    }

    override fun payAndObserve(
        activity: Activity,
        payRequest: H5PayRequest
    ): Observable<WxPayResult> {
        throw RuntimeException("微信支付暂不支持同步")
    }

    override fun pay(
        activity: Activity,
        payRequest: H5PayRequest,
        callback: PayCallbacks.PayResultCallback
    ) {
        //拉起微信支付
        val api = PayManager.createWxApi()
        if (api.isWXAppInstalled) {
            LogUtils.i("WxPay", "微信已安装，发起支付")
            //发起支付并订阅微信支付结果
            val fragment = getOrCreateFragment(activity)
            // Set on every payment, so a reused fragment reports to this call's callback.
            fragment.setCallback(callback)
            api.registerApp(ServerConfig.wxAppId)
            val request = payRequest.toWxRequest()
            api.sendReq(request)
        } else {
            LogUtils.i("WxPay", "微信未安装，弹出提示")
            // This branch calls no callback, so the caller gets nothing beyond the toast.
            DialogUtils.showShortToast(activity, "您没有安装微信")
        }
    }
}
