/*
 * Shows a web page in the shared web-view base screen and picks its address from an integer type
 * extra. On create it adjusts the title bar, resolves the URL, then loads it. On destroy it
 * blanks, unhooks and destroys the web view before the base teardown runs.
 */
package com.android.lesdo.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.UriJumpHelper

class SimpleWebActivity : BaseWebViewActivity() {

    /**
     * Stays 0 when the intent carries no TYPE extra.
     */
    private var type: Int = 0

    companion object {
        private val TAG = SimpleWebActivity::class.java.simpleName
    }

    private fun initUrl() {
        val intent = intent
        // Without the extra, or for TYPE_NO_URL or any unlisted value, the URL keeps whatever
        // getUrl already held.
        if (intent.hasExtra(TYPE)) {
            type = intent.getIntExtra(TYPE, 0)
            if (type == TYPE_REDEVELOPE) {
                val url = getString(R.string.statistics_red_envelope_introduce_url)
                // Each listed type reads its string resource and passes it through
                // appendUserParams before storing it.
                setUrl((UriJumpHelper.appendUserParams(url)))
            } else if (type == TYPE_PRIVACY) {
                val url = getString(R.string.statistics_privacy_url)
                setUrl((UriJumpHelper.appendUserParams(url)))
            } else if (type == TYPE_NO_URL) {
                // this type keeps the url unchanged
            } else if (type == TYPE_LIVE_URL) {
                val url = getString(R.string.statistics_live_url)
                setUrl((UriJumpHelper.appendUserParams(url)))
            } else if (type == TYPE_WULINCHANGE) {
                val url = getString(R.string.statistics_wulin_url)
                setUrl((UriJumpHelper.appendUserParams(url)))
            }


        }
    }

    private fun initView() {
        titleView.setSingleLine()
        title_right_btn.visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.layout_simple_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // initUrl must run before loadUrl, since it may replace the address that getUrl returns.
        initUrl()
        DebugLog.logErrorTag("mile ", "SimpleWebActivity = " + getUrl())
        webView.loadUrl(getUrl())

    }

    override fun onDestroy() {
        if (webView != null) {
            //重新加载一个空白页
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()

            // The web view is removed from its parent before destroy so the layout no longer holds
            // it.
            val parent = webView.parent
            (parent as ViewGroup).removeView(webView)

            webView.destroy()
        }
        super.onDestroy()
    }

}
