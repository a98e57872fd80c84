/*
 * These four pieces serve LiveListWebActivity's WebView. The chrome client puts the page title
 * into the screen's titleView. The fullscreen callback switches window flags. Downloads go to an
 * ACTION_VIEW intent, and every link is routed through optionUrl.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** The H5 live list's page, its title in the screen's title bar; videos go full screen. */
class VideoChromeClient extends VideoEnabledWebChromeClient {
    private final LiveListWebActivity activity;

    VideoChromeClient(LiveListWebActivity activity, View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        super(nonVideoLayout, videoLayout, loadingView, webView);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // super runs first, so the base client's own title handling is kept.
        super.onReceivedTitle(view, title);
        // titleView is read from the activity, so it must be set before the page reports a title.
        activity.titleView.setText(title);
    }
}

/** A page's video in full screen: the window drops its status bar and stays on meanwhile. */
class FullscreenListener implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    private final Activity activity;

    FullscreenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        // Both flags are added and cleared together, so leaving full screen restores the status
        // bar and lets the screen sleep again.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (fullscreen) activity.getWindow().addFlags(flags);
        else activity.getWindow().clearFlags(flags);
    }
}

/** A download the page starts goes to the phone's browser. */
class DownloadHandler implements DownloadListener {
    private final Context context;

    DownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        // The download URL is opened as a view intent; nothing is downloaded inside the app.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

/** A link the page opens goes through the screen's optionUrl (app links, web pages, other schemes). */
class PageWebViewClient extends WebViewClient {
    private final LiveListWebActivity activity;

    PageWebViewClient(LiveListWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the WebView never loads the link itself; optionUrl alone decides
        // what happens.
        activity.optionUrl(url);
        return true;
    }
}
