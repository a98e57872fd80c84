/*
 * Receives WeChat's answer to a pay request. Each intent, whether it arrives at creation or reuses
 * this screen, is handed to the WeChat API with this activity as the handler. onResp puts pay
 * responses on the RxBus and then closes the screen.
 */
package com.android.lesdo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.braberio.rxBus.RxBus
import com.android.lesdo.paynew.PayManager
import com.android.lesdo.paynew.WxPayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * The screen WeChat opens with its answer to a pay request (`<package>.wxapi.WXPayEntryActivity`):
 * the answer goes on the RxBus as a [WxPayResult], where the paying screen's WxPayLifecycleFragment
 * hears it.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // an intent that is not WeChat's answer is dropped
        if (!PayManager.createWxApi().handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent, so later reads see WeChat's
        // latest answer and not the one that first opened the screen.
        setIntent(intent)
        PayManager.createWxApi().handleIntent(intent, this)
    }

    /**
     * WeChat's requests are ignored; only responses matter here.
     */
    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.getInstance().post(WxPayResult(resp))
        }
        // The screen closes after every response, whether it was a pay response or not.
        finish()
    }
}
