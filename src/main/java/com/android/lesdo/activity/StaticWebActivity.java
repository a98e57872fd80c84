package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;

/**
 * A web page opened from a live room (an activity banner, the secret chat's payment page): the
 * {@code url} extra in the web screens' base layout, its title from the page.
 */
public class StaticWebActivity extends BaseWebViewActivity {

    public static void startStaticWebActvity(Context context, String url) {
        context.startActivity(new Intent(context, StaticWebActivity.class).putExtra("url", url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_right_btn.setVisibility(android.view.View.GONE);
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
