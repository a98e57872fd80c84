/*
 * Wraps a payment link and copies its query parameters into a WeChat PayReq, one parameter per
 * field.
 */
package com.android.lesdo.paynew;

import android.net.Uri;

import com.tencent.mm.opensdk.modelpay.PayReq;

import pay.PayRequest;

/**
 * A WeChat pay link of the server ({@code wx.tenpay.com ...?payFlag=app}); its query carries the
 * prepaid order's fields, which become WeChat's {@link PayReq}.
 */
public class H5PayRequest implements PayRequest {
    private final Uri uri;

    public H5PayRequest(Uri uri) {
        this.uri = uri;
    }

    public PayReq toWxRequest() {
        PayReq req = new PayReq();
        // The link's parameter names are lower case and map by name to PayReq's fields, for
        // example prepayid to prepayId. A parameter missing from the link leaves its field null.
        req.appId = uri.getQueryParameter("appid");
        req.partnerId = uri.getQueryParameter("partnerid");
        req.prepayId = uri.getQueryParameter("prepayid");
        req.packageValue = uri.getQueryParameter("package");
        req.nonceStr = uri.getQueryParameter("noncestr");
        req.timeStamp = uri.getQueryParameter("timestamp");
        req.sign = uri.getQueryParameter("sign");
        return req;
    }
}
