/*
 * Drives the payment flow for recharge screens: createOrder asks the recharge API for an order on
 * an IO thread, and on the main thread passes any returned pay URL to parseRechargeUrl. That
 * method picks the PayManager payment call by the URL's host. Payment callbacks lead to
 * onRechargeSuccess or onPayFailed. A success may broadcast ACTION_RELOAD_ITEMS and then refreshes
 * the coin balance into onUserCoinLoaded. successGoodId is the only state: createOrder writes it
 * and onRechargeSuccess reads it. onPayTypeSelected, onUserCoinLoaded and onPayFailed are empty
 * here.
 */
package com.braberio.recharge

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.paynew.PayManager
import com.android.lesdo.paynew.protocol.LesDoPayError
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.response.RspCreateOrder
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.braberio.utils.ToastUtil
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.bean.recharge.RspUserCoin
import com.braberio.live.recharge.LiveRechargeManager
import com.braberio.utils.ErrorReporter
import com.xabber.android.data.Application

import pay.PayContract as PayProtocol

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class BraberioBaseRechargeActivity : BraberioBaseActivity(), RechargeView, DialogPayType.PayTypeListener {

    /**
     * Good ID of the last order that returned a pay URL; onRechargeSuccess compares it with the
     * activity commodity. It stays null until such an order arrives.
     */
    private var successGoodId: String? = null

    /**
     * 显示支付方式对话框
     */
    protected fun showPayTypeDialog() {
        // This activity is passed as both the context and the listener, so a tap lands in
        // onPayTypeSelected below.
        DialogPayType(this, this).show()
    }

    /**
     * These inputs start no payment and invoke no callback: a null URL, one without a scheme, one
     * lacking a payFlag query parameter, a scheme other than http or https, or a host other than
     * the two matched below. Any parse or payment exception is printed and swallowed.
     */
    override fun parseRechargeUrl(payUrl: String?) {
        if (payUrl == null) return
        DebugLog.logMile("onParseRechargeURL payUrl= $payUrl")
        try {
            val uri = Uri.parse(payUrl)
            val scheme = uri.scheme ?: return
            // Only the presence of payFlag is checked; its value is never read.
            uri.getQueryParameter("payFlag") ?: return
            if ("http" == scheme || "https" == scheme) {
                val host = uri.host
                    ?: return
                // Hosts are matched exactly: wx.tenpay.com goes through payH5ByUrl and
                // openapi.alipay.com through payByUrl. Any other host, subdomains included, falls
                // through with no effect.
                if (host == "wx.tenpay.com") {
                    PayManager.payH5ByUrl(this, payUrl, object : PayProtocol.PayResultCallback {
                        override fun onPaySuccess() {
                            DebugLog.logMile("onParseRechargeURL wx paySuccess")
                            onRechargeSuccess()
                        }

                        override fun onPayError(ex: LesDoPayError) {
                            DebugLog.logMile("onParseRechargeURL wx payError " + ex.msg)
                            // On failure the onPayFailed hook runs first, then the URL and error
                            // text are reported.
                            onPayFailed()
                            val sb = StringBuilder()
                            sb.append("call wxPay fail,")
                                    .append("url = $payUrl,")
                                    .append("error = $ex")
                            ErrorReporter.report(sb.toString())
                        }
                    })
                } else if (host == "openapi.alipay.com") {
                    PayManager.payByUrl(this, payUrl, object : PayProtocol.PayResultCallback {
                        override fun onPaySuccess() {
                            DebugLog.logMile("onParseRechargeURL alipay paySuccess")
                            onRechargeSuccess()
                            DebugLog.logMile("onParseRechargeURL alipay paySuccess --------")
                        }

                        override fun onPayError(ex: LesDoPayError) {
                            DebugLog.logMile("onParseRechargeURL alipay payError " + ex.msg)
                            onPayFailed()
                            val sb = StringBuilder()
                            sb.append("call aliPay fail,")
                                    .append("url = $payUrl,")
                                    .append("error = $ex")
                            ErrorReporter.report(sb.toString())
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Empty here; the pay-type dialog delivers PAY_WX or PAY_ALI to this override.
     */
    override fun onPayTypeSelected(type: Int) {

    }

    override fun onRechargeSuccess() {
        val manager = LiveRechargeManager
        // Activity info is read from the shared LiveRechargeManager object. It is cleared after
        // every success while it is set, whether or not it matched.
        if (manager.activityInfo != null) {//活动
            val info = manager.activityInfo
            // TextUtils.equals treats two nulls as equal, so a null commodityId with no recorded
            // successGoodId also sends the reload broadcast.
            if (info != null && TextUtils.equals(info.commodityId, successGoodId)) {// 活动
                val mapping = Intent(ACTION_RELOAD_ITEMS)
                LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(mapping)
            }
            manager.clearActivityInfo()
        }
        DebugLog.logMile("onRechargeSuccess refresh use coin")
        // The balance request runs on the IO scheduler and its result is observed on the main
        // thread, so onUserCoinLoaded may update views.
        RetrofitService.getInstance()
                .liveAPI
                .refreshUserCoin(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<RspUserCoin> {
                    override fun onCompleted() {

                    }

                    // A failed refresh is only logged and reported; onUserCoinLoaded is not
                    // called.
                    override fun onError(e: Throwable) {
                        DebugLog.logMile("onReqUserCoin --- ex == " + e.message)
                        val sb = StringBuilder()
                        sb.append("RechargeSuccess fail,")
                                .append("error = " + e.message)
                        ErrorReporter.report(sb.toString())
                    }

                    override fun onNext(baseResponse: RspUserCoin) {
                        DebugLog.logMile("onReqUserCoin --- user coin == " + baseResponse.userCoinsNum)
                        onUserCoinLoaded(baseResponse.userCoinsNum)
                    }
                })
    }

    override fun onUserCoinLoaded(num: Int) {

    }

    override fun onPayFailed() {

    }

    /**
     * A null or empty goodID returns before any request is made, which is what makes the !! below
     * hold.
     */
    override fun createOrder(goodID: String?, payType: Int, isActivity: Int) {
        if (TextUtils.isEmpty(goodID)) {
            DebugLog.logMile("onCreatedOrder goodid is empty")
            return
        }
        val request = ApiManager.instance.getRechargeApi()
        val userId = UserSession.getInstance().userId
        request.rechargeCoin(goodID!!, userId, payType, OS_TYPE, isActivity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<RspCreateOrder> {
                    override fun onCompleted() {

                    }

                    override fun onNext(rspCreateOrder: RspCreateOrder) {
                        DebugLog.logMile("recharge onNext " + rspCreateOrder.payUrl)
                        // A non-empty payUrl starts payment and records goodID; parseRechargeUrl
                        // is called before the assignment.
                        if (!TextUtils.isEmpty(rspCreateOrder.payUrl)) {
                            parseRechargeUrl(rspCreateOrder.payUrl)
                            successGoodId = goodID
                        } else {
                            val result = rspCreateOrder.result
                            // For any result other than 650, including null, only the reason is
                            // toasted. With 650 the reason is toasted, ACTION_RELOAD_ITEMS is
                            // broadcast locally and this activity finishes.
                            if (result == null || result != 650) {
                                if (!TextUtils.isEmpty(rspCreateOrder.reason)) {
                                    ToastUtil.showToast(rspCreateOrder.reason)
                                }
                            } else {
                                if (!TextUtils.isEmpty(rspCreateOrder.reason)) {
                                    ToastUtil.showToast(rspCreateOrder.reason)
                                }
                                val mapping = Intent(ACTION_RELOAD_ITEMS)
                                LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(mapping)
                                finish()
                            }
                        }
                    }

                    // On a request failure the onPayFailed hook runs, then the good ID, pay type
                    // and message are reported.
                    override fun onError(e: Throwable) {
                        DebugLog.logMile("recharge error " + e.message)
                        onPayFailed()
                        val sb = StringBuilder()
                        sb.append("create order fail,")
                                .append("id = $goodID,")
                                .append("type = $payType,")
                                .append("msg = " + e.message)
                        ErrorReporter.report(sb.toString())
                    }
                })
    }

    companion object {
        /**
         * PAY_WX and PAY_ALI are what DialogPayType passes to onPayTypeSelected. OS_TYPE is sent
         * with every rechargeCoin call.
         */
        const val PAY_WX = 403
        const val PAY_ALI = 401
        const val OS_TYPE = 1
        /**
         * Action of the local broadcast sent from onRechargeSuccess and from createOrder's 650
         * branch. It goes through LocalBroadcastManager, so only receivers in this process get it.
         */
        const val ACTION_RELOAD_ITEMS = "create_650_reload"
    }
}
