/*
 * Shows a full-width popup holding a WebView that loads the live list page for the current user
 * and a given live id. The constructor sizes the web area from the screen width. init then sets
 * the window flags, dismiss-on-tap for the root, the WebView settings and a client that routes
 * each navigation through optionUrl. optionUrl sends the two app schemes to an intent from
 * UriJumpHelper, loads http and https in place, and hands any other scheme to the system.
 * Dismissing the popup clears the WebView cache.
 */
package com.android.lesdo.live.view.popwindow;

import com.android.braberio.util.UriJumpHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.ScreenUtils;
import com.braberio.h5.AppUrls;

/**
 * @Description: 直播列表Pop
 */
public class LiveListPop extends PopupWindow {
    private Context mContext;
    private WebView web_live_list;
    private String  mLiveId;

    public LiveListPop(Context context, String liveId) {
        mContext = context;
        mLiveId = liveId;
        View view = View.inflate(context, R.layout.pw_live_list, null);
        View root = view.findViewById(R.id.web_live_list_parent);
        int w = ScreenUtils.getScreenWidth();
        // The height keeps a 375:380 width-to-height ratio plus 15dp. On a 1080px-wide screen,
        // 1080 * 380 / 375 gives 1094 by integer division, and then 15dp is added.
        root.getLayoutParams().height = w * 380 / 375 + CommonUtils.dp2px(context, 15);
        setContentView(view);
        init(view);
    }


    private void initWebViewCache(WebView webView) {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 对url进行判断处理,支持Activity跳转，支持加载URL
     */
    private void optionUrl(String url) {
        // Any exception from parsing, building or starting an intent is caught and only printed,
        // so a bad link leaves the popup as it is.
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.equals(scheme, "braberio") || TextUtils.equals(scheme, "lesdoweb")) {
                Intent intent = UriJumpHelper.buildIntentFromUri(mContext, uri);
                mContext.startActivity(intent);
            } else {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    web_live_list.loadUrl(url); // 加载url
                } else {
                    // Any other scheme goes to whichever app handles ACTION_VIEW. If none does,
                    // startActivity throws and the error is printed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(View view) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Not focusable, unlike LiveBasePopupWindow, so key events such as Back go to the window
        // underneath rather than to this popup.
        setFocusable(false);
        view.findViewById(R.id.rel_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        web_live_list = (WebView) view.findViewById(R.id.web_live_list);
        web_live_list.setWebChromeClient(new WebChromeClient());
        initWebViewCache(web_live_list);

        web_live_list.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web_live_list.loadUrl(url); // 加载url
                return false;
            }
        });
        web_live_list.setWebChromeClient(new WebChromeClient());
        // Setting a client again replaces the one set just above, so this client is the one that
        // handles navigation.
        web_live_list.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logInfo(url);
                optionUrl(url);
                // Returning true stops the WebView from loading the url itself, leaving optionUrl
                // to decide what happens.
                return true;
            }
        });

        // Example: with user id 7 and live id 9, the url ends in ?userId=7&liveUserId=9&env=
        // followed by the value of CommonUtils.getEnv().
        String url = AppUrls.INSTANCE.liveListUrl() + "?userId=" + UserSession.getInstance(null).userId + "&liveUserId=" + mLiveId +"&env=" + CommonUtils.getEnv();
        DebugLog.logErrorTag("mile ", "url = " + url);
        web_live_list.loadUrl(url);
        DebugLog.logLong(LiveListPop.class.getSimpleName(), "LiveListPop url = " + url);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // clearCache(true) also removes the disk files, so the page is fetched again the
                // next time the popup is built.
                web_live_list.clearCache(true);
            }
        });
    }
}
