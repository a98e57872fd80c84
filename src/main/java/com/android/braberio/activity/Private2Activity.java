/*
 * Shows the privacy policy: it sets the title, hides the right button and loads a fixed page
 * address into the base class's WebView. onDestroy blanks the page, clears history and detaches
 * the WebView from its parent before the base class finishes teardown.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.braberio.R;

/**
 * 隐私政策
 * */
public class Private2Activity extends BaseWebViewActivity {
    private void initTitleBar() {
        ImageButton title_right_btn = (ImageButton) findViewById(R.id.share_friend_title_btn_more);
        TextView titleText = ((TextView) findViewById(R.id.title_text));
        titleText.setText("隐私政策");
        title_right_btn.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        url = "http://static.example/h5/privacy/privacy.html";
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading empty HTML replaces the current page before the view is removed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        super.onDestroy();
    }
}
