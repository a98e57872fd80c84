/*
 * Wraps WeChat's response and exposes its outcome, with the error code as a string, the form
 * LesDoPayError's status takes.
 */
package com.android.lesdo.paynew;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a pay request, posted on the RxBus by {@code WXPayEntryActivity} for
 * {@link WxPayLifecycleFragment}.
 */
public class WxPayResult {
    private final BaseResp resp;

    public WxPayResult(BaseResp resp) {
        this.resp = resp;
    }

    public boolean isSuccess() {
        // resp must not be null, because every method reads it directly.
        return resp.errCode == BaseResp.ErrCode.ERR_OK;
    }

    public String errorCode() {
        return String.valueOf(resp.errCode);
    }

    public String errorMessage() {
        return resp.errStr;
    }
}
