/*
 * Hosts a generic business web page in a WebView. launch() passes the URL as an intent extra, and
 * onCreate reads it, appends pass-through and user parameters, exposes the "control" JavaScript
 * bridge and loads the page. The bridge's startBindBank reads realName and hasUploadIdPic from
 * that final URL, opens bank card binding and closes this screen. onDestroy detaches and destroys
 * the WebView.
 */
package com.braberio.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.annotation.SuppressLint
import com.android.braberio.R
import com.android.braberio.activity.BaseWebViewActivity
import com.android.lesdo.util.DebugLog
import com.braberio.cert.BankCardBindActivity
import com.braberio.utils.UrlUtils

/**
 * 通用业务页面
 */
class BizWebActivity : BaseWebViewActivity() {


    companion object {
        private const val TAG = "BizWebActivity"
        private const val PARAM_URL = "param_url"
        fun launch(context: Context, url:String){
            val intent = Intent(context, BizWebActivity::class.java)
            intent.putExtra(PARAM_URL, url)
            context.startActivity(intent)
        }
    }


    /**
     * Each setUrl feeds the next getUrl, so the steps build on each other: raw extra, then
     * pass-through parameters, then user parameters. The result is what loadUrl loads and what the
     * bridge later parses.
     */
    private fun initUrl() {
        val url = intent.getStringExtra(PARAM_URL)
        setUrl(url)

        //追加参数实现透传
        setUrl(UrlUtils.passThrough(getUrl()).toString())
        //追加用户参数
        setUrl(UrlUtils.appendUserParams(getUrl()).toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_simple_web
    }

    private fun initView() {
        titleView.setSingleLine()
        title_right_btn.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initUrl()
        // The "control" interface is added before the URL is loaded, so the first page reaches it.
        webView.addJavascriptInterface(JSInterarion(), "control")
        webView.loadUrl(getUrl())
        DebugLog.logLong(TAG, "url = ${getUrl()}")
    }

    /**
     * The page is replaced by empty content and its history cleared, and the view is removed from
     * its parent, all before destroy(). This way the WebView is detached when destroyed, and all
     * of it happens before super.onDestroy.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()
            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        super.onDestroy()
    }

    inner class JSInterarion {

        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        fun startBindBank() {
            DebugLog.logLong(TAG, "url = ${getUrl()}")
            // The parameters come from the URL built in initUrl, not from the page currently
            // shown, so navigation inside the WebView does not change them.
            val realName = UrlUtils.getParam(getUrl(), "realName")
            val hasUploadIdPic = UrlUtils.getBooleanParam(getUrl(), "hasUploadIdPic", false)
            DebugLog.logLong(TAG, "realName = $realName")
            DebugLog.logLong(TAG, "hasUploadId = $hasUploadIdPic")
            //跳转到填写银行卡界面
            BankCardBindActivity.start(this@BizWebActivity, realName, hasUploadIdPic)
            this@BizWebActivity.finish()
        }
    }

}
