/*
 * Plays one video in a WebView. The video id comes from the "url" extra. getYouKuLink queries the
 * video service asynchronously with OkHttp, and YouKuLinkCallback takes the "link" field from the
 * JSON reply. initPlayUrl passes that link to optionUrl on the UI thread, which decides how to
 * open it. Links tapped inside the page also go through optionUrl via YouKuWebViewClient. Sharing
 * takes its title and text from the WebView and its target from the page url. It can start from
 * the share button or from the action-bar menu.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.braberio.R;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ShareUtil;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.xabber.android.data.Application;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class YouKuWebActivity extends BaseWebViewActivity {

    private static final String TAG = "YouKuWebActivity";

    public String SHARE_CONTENT, SHARE_TITLE, SHARE_TARGET_URL;
    private boolean isShare;

    /**
     * SHARE_CONTENT is only replaced when the WebView has a content description, so otherwise an
     * earlier value stays. The title is whatever the page reports at call time.
     */
    final void fillShareData(String url) {

        CharSequence description = webView.getContentDescription();

        if (description != null) {
            SHARE_CONTENT = description.toString();
        }
        SHARE_TITLE = webView.getTitle();
        SHARE_TARGET_URL = url;

    }


    // 在 url 后追加 memberType 和 day 参数
    private String optionUrlWithParm(String url, int memberType, int day) {
        // The parameters are appended in order, memberType first and then day, each by
        // UriJumpHelper.appendParam.
        url = UriJumpHelper.appendParam(url, "memberType", memberType);
        url = UriJumpHelper.appendParam(url, "day", day);
        return url;
    }

    final void showSharePopupWindow() {

        // ShareUtil is initialised with this activity before each popup. The popup is anchored on
        // single_pager, with no photo path.
        ShareUtil.getInstance().init(this);

        String photoPath = "";

        ShareUtil.getInstance().showSharePopup(YouKuWebActivity.this, findViewById(R.id.single_pager),
                ShareUtil.createInfo(SHARE_TITLE, SHARE_CONTENT, SHARE_TARGET_URL, photoPath),
                new YouKuShareCallback(this));
    }

    public static void startYouKuWebActivity(Context context, String videoId) {

        Intent intent = new Intent(context, YouKuWebActivity.class);
        // The extra is named "url" but holds the video id, which getYouKuLink appends as video_id.
        intent.putExtra("url", videoId);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {

        return R.layout.layout_simple_web;
    }

    public void checkNetworkStatus() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobilenetworkinfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi being available shows nothing. Otherwise a toast says whether mobile data is
        // available or there is no network.
        if (networkinfo.isAvailable()) {

        } else {

            if (mobilenetworkinfo.isAvailable()) {
                Toast.makeText(this, "Mobile 3G ", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "No Network ", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void getYouKuLink() {

        // The cast picks the Context overload of getInstance. The OkHttp client it returns sends
        // the request below.
        OkHttpClient mOkHttpClient = NetworkManager.getInstance((Context) null).getOkHttpClient();
        String videoUrl = "https://openapi.youku.com/v2/videos/show.json?client_id=YOUR_YOUKU_CLIENT_ID&video_id="
                + getIntent().getStringExtra("url");

        Request request = new Request.Builder().get().url(videoUrl).build();

        // enqueue returns at once, and the callback runs on an OkHttp worker thread, so it must
        // not touch views directly.
        mOkHttpClient.newCall(request).enqueue(new YouKuLinkCallback(this));
    }

    public void initPlayUrl(final String link) {

        // The hop to the UI thread is needed because the link arrives on the OkHttp thread, while
        // optionUrl touches the WebView and starts activities.
        Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                optionUrl(link);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK sees the result first, when a share API exists, so a share that left the
        // app can finish.
        if (ShareUtil.getInstance().getShareApi() != null) {
            ShareUtil.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title_bar, title_right_btn, webView and webChromeClient come from the base layout, so
        // they are only usable after super.onCreate.
        View titleBar = findViewById(R.id.title_bar);

        if (getIntent().getBooleanExtra("isHideTitleBar", false)) {
            titleBar.setVisibility(View.GONE);
        }

        title_right_btn.setImageResource(R.drawable.xxwa_share);
        // The share button gets its icon but starts hidden. Sharing still works through the
        // options menu.
        title_right_btn.setVisibility(View.GONE);
        webChromeClient.setOnToggledFullscreen(new YouKuFullscreenListener(this));
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new YouKuWebViewClient(this));

        title_right_btn.setOnClickListener(new YouKuShareClickListener(this));


        // Loading starts here, and the page stays empty until the callback delivers a link.
        getYouKuLink();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only action_share does anything, but true is returned for every item, so none reaches
        // the default handling.
        if (id == R.id.action_share) {
            fillShareData(url);
            showSharePopupWindow();
        }
        return true;
    }

    public void optionUrl(String url) {
        try {
            // Three routes: braberio: links become in-app intents, http and https load in the
            // WebView, and any other scheme goes out as ACTION_VIEW. Failures in any route are
            // printed rather than thrown.
            Uri uri = Uri.parse(url);
            // braberio: links are routed into the app. An http or https link loads in the WebView,
            // and any other scheme is handed to the system.
            if (TextUtils.equals(uri.getScheme(), "braberio")) {
                Intent intent = UriJumpHelper.buildIntentFromUri(YouKuWebActivity.this, uri);
                // A null intent means UriJumpHelper could not map the link, and the activity is
                // finished.
                if (intent == null) {
                    finish();
                }
                startActivity(intent);

            } else {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                    return;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /** The share's outcome, shown as a toast. */
    static class YouKuShareCallback extends ShareUtil.ToastShareCallback {
        YouKuShareCallback(YouKuWebActivity activity) {
        }
    }

    /** Youku's answer for the video: its "link" is the page to play it in. */
    static class YouKuLinkCallback implements okhttp3.Callback {
        private final YouKuWebActivity activity;

        YouKuLinkCallback(YouKuWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(okhttp3.Call call, java.io.IOException e) {
            Application.getInstance().runOnUiThread(() -> Toast.makeText(activity, "视频加载失败", Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
            // The body can be read only once, so it is saved as a string before it is parsed.
            String body = response.body() == null ? null : response.body().string();
            try {
                // optString with a null default gives null when "link" is missing. A missing or
                // empty link does nothing, and malformed JSON is printed.
                String link = body == null ? null : new org.json.JSONObject(body).optString("link", null);
                if (!TextUtils.isEmpty(link)) activity.initPlayUrl(link);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** The page's video in full screen: the title bar goes and the screen stays on. */
    static class YouKuFullscreenListener implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
        private final YouKuWebActivity activity;

        YouKuFullscreenListener(YouKuWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void toggledFullscreen(boolean fullscreen) {
            android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Both flags are set together on entering full screen and cleared together on leaving
            // it, through OR and AND-NOT on the current flags.
            int flags = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            attrs.flags = fullscreen ? attrs.flags | flags : attrs.flags & ~flags;
            activity.getWindow().setAttributes(attrs);
            activity.findViewById(R.id.title_bar).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
    }

    /** Links in the page go through optionUrl (the app's own scheme opens its screen). */
    static class YouKuWebViewClient extends com.tencent.smtt.sdk.WebViewClient {
        private final YouKuWebActivity activity;

        YouKuWebViewClient(YouKuWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // Returning true stops the WebView from loading the link itself. optionUrl then loads
            // http and https links, or sends the link elsewhere.
            activity.optionUrl(url);
            return true;
        }
    }

    /**
     * The share button's tap, which refreshes the share fields from the page's current url before
     * it shows the popup.
     */
    static class YouKuShareClickListener implements View.OnClickListener {
        private final YouKuWebActivity activity;

        YouKuShareClickListener(YouKuWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.fillShareData(activity.url);
            activity.showSharePopupWindow();
        }
    }
}
