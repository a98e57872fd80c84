/*
 * Runs an Alipay payment as an RxJava Observable. payAndObserve wraps runAlipay in
 * Observable.create, so the payment starts anew on each subscription. runAlipay blocks in
 * PayTask.payV2 and converts the returned map to a PayResult, emitting it on success or a
 * LesDoPayError on failure. The callback-based pay is not supported and throws.
 */
package com.android.lesdo.paynew

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.android.lesdo.paynew.protocol.LesDoPayError
import com.android.lesdo.utilcode.util.LogUtils
import pay.PayContract.PayResultCallback
import pay.PayStrategy
import rx.Observable
import rx.Subscriber

class AlipayPayStrategy : PayStrategy<PayResult, AlipayRequest> {
    private fun runAlipay(
        activity: Activity, payRequest: AlipayRequest,
        subscriber: Subscriber<in PayResult?>
    ) {
        // payV2 blocks until the user finishes, so the logged thread name shows whether the work
        // really left the main thread.
        LogUtils.e("payObservable run on thread = " + Thread.currentThread().name)
        val alipay = PayTask(activity)
        val payStr = payRequest.toString()
        val paymentRetMap = alipay.payV2(payStr, true)
        val payResult = toPayResult(paymentRetMap)
        // A failed result becomes a LesDoPayError carrying resultStatus and memo, so subscribers
        // can tell failure kinds apart.
        if (payResult.isSuccess) {
            subscriber.onNext(payResult)
        } else {
            subscriber.onError(LesDoPayError(payResult.resultStatus, payResult.memo))
        }
        subscriber.onCompleted()
    }

    private fun toPayResult(paymentRetMap: Map<String?, String?>?): PayResult {
        return PayResult(paymentRetMap)
    }

    override fun payAndObserve(activity: Activity, payRequest: AlipayRequest): Observable<PayResult> {
        return Observable.create<PayResult> { subscriber -> runAlipay(activity, payRequest, subscriber) }
    }

    override fun pay(
        activity: Activity,
        payRequest: AlipayRequest,
        callback: PayResultCallback
    ) {
        // Callers must use payAndObserve; this overload always throws.
        throw RuntimeException("支付宝支付暂不支持异步支付")
    }
}
