package com.android.lesdo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lesdo.R;

/**
 * A live room's activity page: the "url" extra, told which anchor's room it was opened from by the
 * "liveUserID" extra (added to the url as liveUserId).
 */
public class StaticWebActivity extends BaseWebViewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String liveUserId = getIntent().getStringExtra("liveUserID");
        if (!TextUtils.isEmpty(getUrl()) && !TextUtils.isEmpty(liveUserId)) {
            setUrl(Uri.parse(getUrl()).buildUpon().appendQueryParameter("liveUserId", liveUserId).build().toString());
        }
        if (!TextUtils.isEmpty(getUrl())) {
            webView.loadUrl(getUrl());
        }
    }
}
