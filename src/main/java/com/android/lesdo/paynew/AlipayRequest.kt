/*
 * Rebuilds an Alipay order string from the query parameters of a URI. Each private getter reads
 * one named parameter and yields null when the uri or that parameter is absent. toString joins
 * thirteen parameters in a fixed order, URL-encoding each trimmed value, and AlipayPayStrategy
 * passes that string to PayTask.payV2. getOutTradeNo parses biz_content as JSON to read
 * out_trade_no.
 */
package com.android.lesdo.paynew

import android.net.Uri
import java.net.URLEncoder
import pay.PayRequest
import org.json.JSONObject

/**
 * uri may be null; then every getter returns null.
 */
class AlipayRequest(private val uri: Uri?) : PayRequest {

    private fun getAppId(): String? {
        return uri?.getQueryParameter("app_id")
    }

    private fun getMethod(): String? {
        return uri?.getQueryParameter("method")
    }

    private fun getFormat(): String? {
        return uri?.getQueryParameter("format")
    }

    private fun getReturnUrl(): String? {
        return uri?.getQueryParameter("return_url")
    }

    private fun getAlipaySdk(): String? {
        return uri?.getQueryParameter("alipay_sdk")
    }

    private fun getCharset(): String? {
        return uri?.getQueryParameter("charset")
    }

    private fun getSignType(): String? {
        return uri?.getQueryParameter("sign_type")
    }

    private fun getSign(): String? {
        return uri?.getQueryParameter("sign")
    }

    private fun getTimestamp(): String? {
        return uri?.getQueryParameter("timestamp")
    }

    private fun getVersion(): String? {
        return uri?.getQueryParameter("version")
    }

    private fun getNotifyUrl(): String? {
        return uri?.getQueryParameter("notify_url")
    }

    private fun getBizContent(): String? {
        return uri?.getQueryParameter("biz_content")
    }

    private fun getAppCertSn(): String? {
        return uri?.getQueryParameter("app_cert_sn")
    }

    private fun getAlipayRootCertSn(): String? {
        return uri?.getQueryParameter("alipay_root_cert_sn")
    }

    fun getOutTradeNo():String?{
        // Throws JSONException if biz_content is not a JSON object or lacks out_trade_no, so
        // callers get an exception rather than null.
        val bizContent = JSONObject(getBizContent())
        return bizContent.getString("out_trade_no");
    }

    override fun toString(): String {
        val requestContent: StringBuilder = StringBuilder()
        // Keys always appear in this fixed order. When a parameter is missing, ?.let yields null
        // and StringBuilder appends the text "null" after that key rather than dropping it.
        requestContent.append("alipay_root_cert_sn=")
            .append(getAlipayRootCertSn()?.let { urlEncode(it) })
            .append("&app_cert_sn=")
            .append(getAppCertSn()?.let { urlEncode(it) })
            .append("&alipay_sdk=")
            .append(getAlipaySdk()?.let { urlEncode(it) })
            .append("&app_id=")
            .append(getAppId()?.let { urlEncode(it) })
            .append("&method=")
            .append(getMethod()?.let { urlEncode(it) })
            .append("&format=")
            .append(getFormat()?.let { urlEncode(it) })
            .append("&charset=")
            .append(getCharset()?.let { urlEncode(it) })
            .append("&sign_type=")
            .append(getSignType()?.let { urlEncode(it) })
            .append("&sign=")
            .append(getSign()?.let { urlEncode(it) })
            .append("&timestamp=")
            .append(getTimestamp()?.let { urlEncode(it) })
            .append("&version=")
            .append(getVersion()?.let { urlEncode(it) })
            .append("&notify_url=")
            .append(getNotifyUrl()?.let { urlEncode(it) })
            .append("&biz_content=")
            .append(getBizContent()?.let { urlEncode(it) })

        return requestContent.toString()
    }

    private fun urlEncode(t: String): String {
        // Values are trimmed before encoding, for example " a b " becomes "a b" and then "a+b",
        // since URLEncoder encodes spaces as plus signs.
        return URLEncoder.encode(t.trim(), "UTF-8")
    }
}
