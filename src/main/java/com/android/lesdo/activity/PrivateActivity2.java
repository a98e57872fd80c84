/*
 * Shows the user agreement or the privacy policy in a plain WebView that this activity sets up
 * itself from layout_simple_web_no_x5. onCreate picks the title and URL from the "type" extra (1
 * by default), looks up the views, wires both back buttons to finish, configures the web view and
 * then loads the page. initWebView runs before loadUrl, so the chrome client is in place for the
 * first progress and title callbacks. onDestroy blanks the page and removes the web view from its
 * parent.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.braberio.R;
import com.braberio.base.activity.BraberioBaseActivity;
import com.braberio.h5.AppUrls;

public class PrivateActivity2 extends BraberioBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    /**
     * The same title_text view that setupTitle writes; onReceivedTitle overwrites that text with
     * the page's own title once it arrives.
     */
    private TextView titleView;

    private void setupTitle() {
        ImageButton rightText = findViewById(R.id.btn_right_user_protocol);
        TextView textView = findViewById(com.android.braberio.R.id.title_text);
        textView.setText(getIntent().getIntExtra("type", 1) == 1 ? "用户协议" : "隐私政策");
        rightText.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the layout has no webView. Otherwise it enables JavaScript, DOM storage
     * and the database, and turns on wide viewport with overview mode so the page is laid out to
     * the screen width.
     */
    private void initWebView() {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    // At 100 the bar is hidden, and nothing here makes it visible again for later
                    // loads.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    titleView.setText(title);
                }


            };

            webView.setWebChromeClient(webChromeClient);


        }

    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivateActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.android.lesdo.R.layout.layout_simple_web_no_x5);

        setupTitle();
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            url = "http://docs.example/policy/agreementUser.html";
        } else {
            url = AppUrls.INSTANCE.getPrivacyPolicyUrl();
        }
        // Views are looked up after setupTitle, which does its own lookups, and before
        // initWebView, which needs webView set.
        webView=findViewById(com.android.lesdo.R.id.webView);
        progressBar = findViewById(com.android.lesdo.R.id.progress_bar_web);
        titleView = findViewById(com.android.braberio.R.id.title_text);

        // Both back views finish the activity; each id must exist in the layout, since the lookup
        // result is used without a null check.
        findViewById(com.android.lesdo.R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initWebView();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        super.onDestroy();
    }
}
