/*
 * Shows the user agreement or the privacy policy in the web view inherited from
 * BaseWebViewActivity, chosen by the "type" extra that start sets. Type 1, which is also the
 * default, gives the agreement title and its fixed page; any other type gives the privacy title
 * and the URL from AppUrls. onDestroy blanks the web view and detaches it before the base class
 * tears down.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.braberio.R;
import com.braberio.h5.AppUrls;

public class PrivateActivity extends BaseWebViewActivity {

    private void setupTitle() {
        // The layout from getLayoutId must hold both ids, since neither lookup is null-checked.
        ImageButton rightText = findViewById(R.id.btn_right_user_protocol);
        TextView textView = findViewById(R.id.title_text);
        textView.setText(getIntent().getIntExtra("type", 1) == 1 ? "用户协议" : "隐私政策");
        rightText.setVisibility(View.GONE);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivateActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle();
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            url = "http://docs.example/policy/agreementUser.html";
        } else {
            url = AppUrls.INSTANCE.getPrivacyPolicyUrl();
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {

            // Loads empty HTML and clears the history first, then removes the view from its parent
            // before super.onDestroy runs.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return com.android.lesdo.R.layout.layout_simple_web;
    }
}
