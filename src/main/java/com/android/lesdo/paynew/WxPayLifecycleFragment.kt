/*
 * Keeps a headless fragment listening on the RxBus for WxPayResult events for as long as it lives,
 * and passes each result to the callback set most recently. onCreate builds the subscription. Bus
 * events are filtered by type, cast, moved to the main thread and turned into onSuccess, or into
 * onError carrying a LesDoPayError. onDestroy clears the subscriptions so results stop reaching
 * the callback. Results that arrive while no callback is set are dropped.
 */
package com.android.lesdo.paynew

import android.app.Fragment
import android.os.Bundle
import com.android.lesdo.paynew.protocol.LesDoPayError
import com.android.braberio.rxBus.RxBus
import com.android.lesdo.utilcode.util.LogUtils
import pay.PayContract as PayCallbacks
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class WxPayLifecycleFragment : Fragment() {
    /**
     * Stays null until setCallback is called, and is overwritten on each call, so only the latest
     * caller hears about a result.
     */
    private var payCallback: PayCallbacks.PayResultCallback? = null

    private val subscriptions by lazy { CompositeSubscription() }

    private fun observePayResults() {
        LogUtils.i("WxPay", "_subscriptions 添加观察者")
        // publish() gives a ConnectableObservable that emits nothing until connect() is called, so
        // the result subscriber is attached first and sees every event after that.
        val source = RxBus.getInstance().toObservable().publish()
        //订阅总线上的微信支付结果
        val payResultEventBusSubscription = source
            .publish { flowable ->
                flowable
                    .filter { this.isWxPayResult(it) }
                    .map { this.asWxPayResult(it) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { wxPayResult ->
                this.onPayResult(
                    wxPayResult
                )
            }

        subscriptions.add(payResultEventBusSubscription)
        source.connect()
    }

    private fun isWxPayResult(o: Any): Boolean {
        return o is WxPayResult
    }

    private fun asWxPayResult(o: Any): WxPayResult {
        return o as WxPayResult
    }

    private fun onPayResult(wxPayResult: WxPayResult) {
        LogUtils.i("WxPay", "_subscriptions 添加的观察者接收到支付结果通知")
        payCallback?.apply {
            if (wxPayResult.isSuccess) {
                //支付成功
                onSuccess()
            } else {
                //支付失败
                onError(LesDoPayError(wxPayResult.errorCode(), wxPayResult.errorMessage()))
            }
        }
    }

    fun setCallback(callback: PayCallbacks.PayResultCallback) {
        payCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.i("WxPay", "WxPayLifecycle 初始化")
        //创建 Fragment 就订阅
        observePayResults()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() unsubscribes the listener and still leaves the composite usable.
        subscriptions.clear()
        LogUtils.i("WxPay", "_subscriptions 清除观察者")
    }

    fun onReset() {}

}
