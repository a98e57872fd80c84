/*
 * Web clients for PrivateWebActivity that write straight into its progress bar and title view. The
 * chrome client keeps its parent's video handling and adds the progress and title updates. The
 * view client adds nothing to the library defaults.
 */
package com.android.lesdo.activity;

import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** PrivateWebActivity's page: its load progress and its title go to the screen's bar and title. */
class PrivateWebChromeClient extends VideoEnabledWebChromeClient {
    private final PrivateWebActivity activity;

    PrivateWebChromeClient(PrivateWebActivity activity, View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        super(nonVideoLayout, videoLayout, loadingView, webView);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        // The bar hides only at exactly 100 and shows for any lower value, so 80 shows it and 100
        // hides it.
        activity.progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A null title keeps the previous text rather than clearing it.
        if (title != null) activity.titleView.setText(title);
    }
}

/** PrivateWebActivity's links open in its own page. */
class PrivateWebViewClient extends WebViewClient {
    PrivateWebViewClient(PrivateWebActivity activity) {
    }
}
