/*
 * Shows the privacy statistics page in a video-capable WebView. onCreate calls initView, which
 * looks up the views and builds the URL from a string resource with user parameters appended.
 * initWebClient then attaches the chrome and page clients and starts loading. onDestroy blanks and
 * detaches the WebView before the base teardown runs.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.android.lesdo.view.VideoEnabledWebView;

public class PrivateWebActivity extends BaseWebViewActivity {

    private String TAG = PrivateWebActivity.class.getName();

    ProgressBar progressBar;

    private View nonVideoLayout;
    private ViewGroup videoLayout;
    private View loadingView;
    private VideoEnabledWebView wealthWeb;
    private VideoEnabledWebChromeClient webChromeClient;
    TextView titleView;
    private ImageButton title_right_btn;

    private String url;
    private String taobaoUrl;
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, PrivateWebActivity.class);
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen; initView looks up its views by id.
        return R.layout.layout_coin_pay_web;
    }

    private void initView() {
        wealthWeb = (VideoEnabledWebView) findViewById(R.id.webview);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = findViewById(R.id.videoLayout);
        // Inflated without a parent so it stays detached; it is only handed to the chrome client.
        loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_web);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setSingleLine();
        title_right_btn = findViewById(R.id.title_right_btn);
        title_right_btn.setVisibility(View.GONE);
        url = UriJumpHelper.appendUserParams(getString(R.string.statistics_privacy_url));
        // Runs last because the clients take the views found above, and loadUrl needs url to be
        // set.
        initWebClient();
    }

    private void initWebClient() {
        // The chrome client gets the page layout, the video container, the loading view and the
        // WebView itself.
        webChromeClient = new PrivateWebChromeClient(this, nonVideoLayout, videoLayout, loadingView, wealthWeb);
        wealthWeb.setWebChromeClient(webChromeClient);
        wealthWeb.setWebViewClient(new PrivateWebViewClient(this));
        wealthWeb.loadUrl(url);
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (wealthWeb != null) {
            // The page is replaced with empty HTML and the history is cleared, so the WebView
            // holds no page content when it is detached from its parent.
            wealthWeb.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wealthWeb.clearHistory();
            ((ViewGroup) wealthWeb.getParent()).removeView(wealthWeb);
        }
        super.onDestroy();
    }
}
