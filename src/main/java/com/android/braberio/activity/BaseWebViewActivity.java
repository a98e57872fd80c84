/*
 * onCreate inflates the subclass layout and looks up the title views, progress bar and video
 * containers. It turns on JavaScript and DOM storage, installs a chrome client wired to the video
 * containers, and reads the "url" extra. Loading that url is left to the subclass, after
 * super.onCreate. Back is routed first to the chrome client, then to the page's history, then to
 * the activity.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The web screens' base: the subclass's layout ({@link #getLayoutId()}) with a title bar
 * ({@code title_text}, {@code title_right_btn}) and the page ({@code web_view} inside
 * {@code nonVideoLayout}, full-screen video in {@code videoLayout}, {@code web_progress}); the
 * subclass sets {@link #url} and loads it. Back goes back in the page's history first.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected String url;
    protected WebView webView;
    protected TextView titleView;
    protected ImageButton title_right_btn;
    protected ProgressBar progressBar;
    protected View nonVideoLayout;
    protected ViewGroup videoLayout;
    protected View loadingView;
    protected VideoEnabledWebChromeClient webChromeClient;

    /**
     * The layout must contain web_view, because its settings are used without a null check; the
     * other views may be absent.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleView = findViewById(R.id.title_text);
        title_right_btn = findViewById(R.id.title_right_btn);
        progressBar = findViewById(R.id.web_progress);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = findViewById(R.id.videoLayout);
        loadingView = findViewById(R.id.videoLoading);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The progress bar is optional, so progress is skipped when the layout has none.
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // The bar stays visible while loading, for example at 40, and is hidden only
                    // when progress reaches 100.
                    progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null title leaves the current title text unchanged.
                if (titleView != null && title != null) titleView.setText(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        // url comes from the "url" extra and is null when the intent has none; subclasses may
        // replace it through setUrl before loading.
        url = getIntent().getStringExtra("url");
    }

    public WebView getWebView() {
        return webView;
    }

    public VideoEnabledWebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets Back first; when it returns true, the page and the activity see
        // nothing.
        if (webChromeClient != null && webChromeClient.onBackPressed()) return;
        // Next, Back steps back through the page's history; the activity closes only when there is
        // no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
