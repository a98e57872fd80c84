/*
 * Shows one web page in the base class's web view using the simple web layout. onCreate hides the
 * title's right button and closes at once if there is no url. Otherwise it adds the live user's id
 * as a query parameter when one was passed, then loads the page.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lesdo.R;

/**
 * A web page opened from a live room (an activity banner, the secret chat's payment page): the
 * {@code url} extra in the web screens' base layout, its title from the page; opened from a room, the
 * "liveUserID" extra tells the page which anchor's room (added to the url as liveUserId).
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
        // Hidden unconditionally on this screen.
        title_right_btn.setVisibility(android.view.View.GONE);
        // A null or empty url closes the screen before anything loads.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String liveUserId = getIntent().getStringExtra("liveUserID");
        if (!TextUtils.isEmpty(liveUserId)) {
            // appendQueryParameter keeps the existing query and encodes the value, so "page?a=1"
            // with id 42 becomes "page?a=1&liveUserId=42". The extra is "liveUserID" while the
            // parameter is "liveUserId".
            url = Uri.parse(url).buildUpon().appendQueryParameter("liveUserId", liveUserId).build().toString();
        }
        webView.loadUrl(url);
    }
}
