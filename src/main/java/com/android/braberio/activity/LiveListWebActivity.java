/*
 * Shows a web page inside the base WebView screen. onCreate takes the address from the "url" extra
 * or, when that is empty, from the intent's data with "braberio:" turned into "http:". It then
 * adds user parameters, followed by isShare, enterType and userId query parameters, and loads the
 * result after wiring the video chrome client and the download handler. optionUrl routes a link by
 * its scheme: app schemes become intents, http and https load in place, and anything else goes to
 * the system viewer. Share results reach the share API through onActivityResult.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.braberio.R;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.ShareUtil;
import com.android.lesdo.util.UserSession;

/**
 * webview显示页面
 *
 */
public class LiveListWebActivity extends BaseWebViewActivity {

    private String taobaoUrl;
    private boolean isShare;
    private static final String TAG = SingleShareHtmlWebActivity.class.getSimpleName();

    /**
     * Ignores a null intent, so a link for which UriJumpHelper returns no intent opens nothing.
     */
    private void optionIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Nests three appendParam calls, innermost first, so the query gains isShare, then enterType
     * from the from field, then the user id; onCreate sets from before calling this.
     */
    private String optionUrlWithParm(int isShare) {
        return UriJumpHelper.appendParam(
                UriJumpHelper.appendParam(UriJumpHelper.appendParam(super.url, "isShare", Integer.valueOf(isShare)), "enterType", Integer.valueOf(from)),
                "userId", UserSession.getInstance(this).userId);
    }

    /**
     * Only "url" is set, so the new screen falls back to isShare true and from 10.
     */
    public static void startLiveListActivity(Context context, String targetUrl) {
        Intent intent = new Intent(context, LiveListWebActivity.class);
        intent.putExtra("url", targetUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK sees the result first, and only when a share API exists.
        if (ShareUtil.getInstance().getShareApi() != null) {
            ShareUtil.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setSingleLine();
        title_right_btn.setImageResource(R.drawable.xxwa_share);
        super.url = getIntent().getStringExtra("url");
        taobaoUrl = getIntent().getStringExtra("taobaoUrl");
        // Without a "url" extra the address comes from the intent's data; String.replace rewrites
        // every "braberio:" in it, not just the leading scheme.
        if (TextUtils.isEmpty(super.url)) {
            super.url = getIntent().getDataString();
            LogUtil.debug("url :" + super.url);
            super.url = super.url.replace("braberio:", "http:");
            LogUtil.debug("url :" + super.url);
        }

        from = getIntent().getIntExtra("from", 10);

        super.url = UriJumpHelper.appendUserParams(super.url);
        isShare = getIntent().getBooleanExtra("isShare", true);
        int isShareParam;
        // No extra means true, which puts isShare=1 in the query; false gives 0 and hides the
        // share button.
        if (isShare) isShareParam = 1;
        else isShareParam = 0;

        if (isShareParam == 0) {
            title_right_btn.setVisibility(View.GONE);
        }

        String string = optionUrlWithParm(isShareParam);
        webChromeClient = new VideoChromeClient(this, nonVideoLayout, videoLayout, loadingView, webView);
        webChromeClient.setOnToggledFullscreen(new FullscreenListener(this));
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(string);
        LogUtil.debug(string);
        webView.setWebViewClient(new PageWebViewClient(this));
        this.initListener();
        title_right_btn.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.web_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }

    public void optionUrl(String inputurl) {
        try {
            Uri uri = Uri.parse(inputurl);
            String value = uri.getScheme();

            if (TextUtils.equals(value, "braberio") || TextUtils.equals(value, "lesdoweb")) {
                optionIntent(UriJumpHelper.buildIntentFromUri(this, uri));
            } else if (inputurl.startsWith("http:") || inputurl.startsWith("https:")) {
                webView.loadUrl(inputurl);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(inputurl));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {

    }

    /**
     * Entry source from the "from" extra, sent as enterType.
     */
    private int from;

    public static final int FROM_HOT = 0;
    public static final int FRIENDS_DEAD = 1;
    public static final int FROM_HOT_DEAD = 2;
    public static final int FROM_GROUD = 3;
    public static final int FROM_MATCH = 4;
    public static final int FROM_LANCH = 5;
}
