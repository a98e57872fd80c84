/*
 * Shows one web page in the smtt WebView and connects it to native sharing, saving and navigation.
 * onCreate reads the URL and flags from the launching Intent and appends user and membership query
 * parameters. It then installs a download handler, a fullscreen toggle, the "control" JavaScript
 * bridge and a WebViewClient that sends every navigation through optionUrl. The page fills the
 * four SHARE_* fields through the bridge. The title-bar button or menu item fills any blanks in
 * fillShareData and opens ShareUtil's popup, while the page's showShareDialog opens a
 * ShareAfterCreatePop built from the same fields.
 */
package com.android.lesdo.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.interfaces.ShareConfig;
import com.android.lesdo.social.view.ShareAfterCreatePop;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ShareUtil;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.utilcode.util.FileUriUtils;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.braberio.community.PublishSocialActivity;
import com.braberio.statistics.event.EventTracker;
import com.braberio.utils.AppMarket;
import com.braberio.utils.BitmapUtil;
import com.braberio.utils.NetworkUtils;
import com.braberio.utils.ToastUtil;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.annotation.SuppressLint;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 : 用webview 显示单个html页面。
 */

public class SingleWebActivity extends BaseWebViewActivity {

    /**
     * Created on the first showShareByH5 call and reused after that, so its constructor callbacks
     * are bound only once.
     */
    private ShareAfterCreatePop sharePop;
    /**
     * Replaced on every showShareByH5 call; the reused popup's callback reads this field, so it
     * always shares the most recent values.
     */
    private ShareUtil.ShareMessageInfo shareInfo;

    private static final String TAG = "SingleWebActivity";
    /**
     * These four fields are written by the page through the bridge and by fillShareData, and are
     * read whenever a share popup is built.
     */
    public String SHARE_CONTENT;
    public String SHARE_TARGET_URL;
    public String SHARE_TITLE;
    public String SHARE_IMAGE_URL;
    /**
     * Defaults to true when the launching Intent has no "isShare" extra.
     */
    private boolean isShare;


    /**
     * Sets only "url" and "isShare". The other extras that onCreate reads ("isHideTitleBar",
     * "memberType", "days") therefore fall back to false, 0 and 1.
     */
    public static Intent buildIntent(Context context, String url, boolean isShare) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShare", isShare);
        return intent;
    }

    public static void into(Context context, String url, boolean isShare) {
        context.startActivity(buildIntent(context, url, isShare));
    }

    /**
     * Fills only blank fields, so values already pushed by the page win. For example, if the page
     * set only the title, content becomes a single space and the target URL becomes the given URL.
     */
    private void fillShareData(String shaerURL) {
        //给分享内容赋值
        if (TextUtils.isEmpty(SHARE_CONTENT)) {
            SHARE_CONTENT = " ";
        }
        if (TextUtils.isEmpty(SHARE_TITLE)) {
            SHARE_TITLE = getWebView().getTitle();
        }
        if (TextUtils.isEmpty(SHARE_TARGET_URL)) {
            SHARE_TARGET_URL = shaerURL;
        }
        AppLog.logInfo("shareURL" + shaerURL);
    }

    /**
     * Appends memberType first and then day to the result of the first append; note that the
     * Intent extra is named "days" while the query key is "day".
     */
    private String optionUrlWithParm(String url, int memberType, int days) {
        String params = UriJumpHelper.appendParam(url, "memberType", memberType);
        return UriJumpHelper.appendParam(params, "day", days);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up by id here because it is not a base-class field; the "isHideTitleBar" extra
        // hides it entirely.
        View title_bar = findViewById(R.id.title_bar);
        if (getIntent().getBooleanExtra("isHideTitleBar", false)) {
            title_bar.setVisibility(View.GONE);
        }
        title_right_btn.setImageResource(R.drawable.xxwa_share);
        isShare = getIntent().getBooleanExtra("isShare", true);
        // 如果有分享 打开分享，如果没有就不打开
        if (!isShare) {
            title_right_btn.setVisibility(View.GONE);
        }

        // An empty or absent URL ends the activity before any WebView setup runs; the return keeps
        // the rest of onCreate from touching a closing activity.
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.INSTANCE.showToast("链接出错了");
            finish();
            return;
        }
        // User parameters go on first, then memberType and day. Because the defaults are 0 and 1,
        // both parameters are added even when the launcher passed neither.
        url = UriJumpHelper.appendUserParams(url);
        //会员期限
        int vipType = getIntent().getIntExtra("memberType", 0);
        int vipDays = getIntent().getIntExtra("days", 1);
        url = optionUrlWithParm(url, vipType, vipDays);
        // A download hands only the URL (the first argument) to whichever app handles ACTION_VIEW;
        // the MIME type, content length and other arguments are ignored.
        getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(s));
                startActivity(intent);
            }
        });
        // Entering fullscreen video sets the fullscreen and keep-screen-on window flags and dims
        // the system bars. Leaving clears the same two flags with &= ~, so any other window flags
        // stay as they were.
        getWebChromeClient().setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // View.setSystemUiVisibility and its flags exist from API 14 onward.
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        // Set after the fullscreen callback is attached, so the WebView receives the fully
        // configured client.
        getWebView().setWebChromeClient(getWebChromeClient());


        AppLog.logInfo(url);
        // Page scripts reach the JSInterarion methods as control.setShareTitle(...),
        // control.showShareDialog() and so on.
        getWebView().addJavascriptInterface(new JSInterarion(), "control");

        getWebView().loadUrl(url);
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Logs every URL the page tries to navigate to before it is routed.
                AppLog.logInfo(s);
                // 所有跳转交给 optionUrl 处理
                optionUrl(s);

                // Returning true stops the WebView from following the link itself; optionUrl
                // decides whether to load it in place or open it elsewhere.
                return true;
            }
        });
        // Fills blank share fields from the current URL before building the popup, then records
        // the click.
        title_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillShareData(url);
                showSharePopupWindow();
                EventTracker.INSTANCE.trackShareClick();
            }
        });
    }

    /**
     * Copies the four share fields into a new ShareMessageInfo and stores it before the popup is
     * reused or created. The first callback receives a channel number, which is passed to
     * shareWithMedias; on success it dismisses the popup and restores the background. The second
     * callback ignores its flag, and the third restores the background when the popup is
     * dismissed.
     */
    private void showShareByH5() {
        DebugLog.logLong(TAG, "SHARE_TITLE = " + SHARE_TITLE);
        DebugLog.logLong(TAG, "SHARE_CONTENT = " + SHARE_CONTENT);
        DebugLog.logLong(TAG, "SHARE_URL = " + SHARE_TARGET_URL);
        DebugLog.logLong(TAG, "SHARE_IMAGE_URL = " + SHARE_IMAGE_URL);
        final ShareUtil.ShareMessageInfo info = new ShareUtil.ShareMessageInfo();
        info.shareTitle = SHARE_TITLE;
        info.shareContent = SHARE_CONTENT;
        final String pic = SHARE_IMAGE_URL;
        info.picUrl = pic;
        final String url = SHARE_TARGET_URL;
        info.url = url;
        shareInfo = info;
        // ShareUtil is initialised with this activity before each share, because the shared
        // instance may have been set up by another screen.
        ShareUtil.getInstance().init(this);
        if (sharePop == null) {
            sharePop = new ShareAfterCreatePop(this, false, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    ShareUtil.getInstance().shareWithMedias(SingleWebActivity.this, 0, integer, shareInfo, ShareConfig.SHARE_SOURCE, new ShareUtil.ShareCallback() {
                        @Override
                        public void onSucess() {
                            ToastUtil.showShort("分享成功");
                            sharePop.dismiss();
                            backgroundAlpha(1.0F);
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showShort("分享取消");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtil.showShort("分享失败");
                        }
                    });

                    return null;
                }
            }, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    backgroundAlpha(1.0F);
                    return null;
                }
            });
        }
        // Centred over the single_pager view, then the background is dimmed to 0.7 until one of
        // the callbacks restores it to 1.0.
        sharePop.showAtLocation((View) findViewById(R.id.single_pager), Gravity.CENTER, 0, 0);
        backgroundAlpha(0.7F);

    }

    private void backgroundAlpha(Float bgAlpha) {
    }

    /**
     * Uses ShareUtil's own popup, built from the current fields through createInfo; only success
     * shows a message, while cancel and error are silent.
     */
    private void showSharePopupWindow() {
        ShareUtil.getInstance().init(this);
        ShareUtil.getInstance().showSharePopup(this, findViewById(R.id.single_pager), ShareUtil.createInfo(SHARE_TITLE, SHARE_CONTENT, SHARE_TARGET_URL, SHARE_IMAGE_URL),
                new ShareUtil.ShareCallback() {
                    /**
                     * 分享完成回调
                     */
                    @Override
                    public void onSucess() {
                        ToastUtil.showShort("分享成功");
                    }

                    /**
                     * 分享取消回调
                     */
                    @Override
                    public void onCancel() {

                    }

                    /**
                     * 分享失败回调
                     */
                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    public void optionUrl(String url) {
        try {
            final Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), "braberio")) {
                final Intent intent = UriJumpHelper.buildIntentFromUri(SingleWebActivity.this, uri);
                if (intent == null) {
                    finish();
                    return;
                }
                startActivity(intent);
            } else {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().equals("wx.tenpay.com") || url.contains("weixin://")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://hd.example");
                        webView.loadUrl(url, extraHeaders);
                        return;
                    } else if (UriJumpHelper.isBraberioHost(url) || TextUtils.equals(uri.getHost(), Uri.parse(getUrl()).getHost())) {
                        webView.loadUrl(url);
                        return;
                    }
                    // another site opens outside, away from the page's "control" bridge
                }

                // The inner try lets a URL with no handling app (ActivityNotFoundException) be
                // logged without leaving optionUrl through the outer catch.
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Catches failures in parsing or in the in-app Intent path, so a bad URL from the page
            // only logs.
            e.printStackTrace();
        }
    }

    /**
     * Shows a message only when Wi-Fi is unavailable: "Mobile 3G" if mobile data is available,
     * otherwise "No Network". It is separate from the bridge method of the same name, which
     * returns JSON.
     */
    public void checkNetworkStatus() {
        ConnectivityManager _Manager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo _Wifi = _Manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo _Mobile = _Manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        //没有wifi连接
        if (!_Wifi.isAvailable()) {
            //判断当前是否有Mobile移动网络
            if (_Mobile.isAvailable()) {
                Toast.makeText(SingleWebActivity.this, "Mobile 3G ",
                        Toast.LENGTH_LONG).show();
            }
            //没有任何网络
            else {
                Toast.makeText(SingleWebActivity.this, "No Network ",
                        Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share SDK first, so its login and share callbacks run before
        // the base class handles the result.
        if (ShareUtil.getInstance().getShareApi() != null) {
            ShareUtil.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the share item acts; the method returns true for every item, so the base class
        // never handles a menu selection.
        if (item.getItemId() == R.id.action_share) {
            fillShareData(url);
            showSharePopupWindow();
        }


        return true;
    }

    /**
     * Bridge calls from page scripts do not arrive on the UI thread. The setters only store
     * strings, while showShareDialog moves its work to the UI thread.
     */
    class JSInterarion {
        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void setShareContent(String title) {
            // Stores the value as given, including null or empty; fillShareData later replaces
            // empty values.
            SHARE_CONTENT = title;
            DebugLog.logLong("SWA", "SHARE_CONTENT = " + SHARE_CONTENT);
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void setShareTitle(String title) {
            SHARE_TITLE = title;
            DebugLog.logLong("SWA", "SHARE_TITLE = " + SHARE_TITLE);
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void setShareUrl(String url) {
            SHARE_TARGET_URL = url;
            DebugLog.logLong("SWA", "SHARE_TARGET_URL = " + SHARE_TARGET_URL);
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void setShareImageUrl(String url) {
            SHARE_IMAGE_URL = url;
            DebugLog.logLong("SWA", "SHARE_IMAGE_URL = " + SHARE_IMAGE_URL);
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void showShareDialog() {
            // The popup creates and shows views, which must happen on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareByH5();
                }
            });
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void saveCapture(final String base64String) {
            // A null string is ignored. Otherwise the decoded bitmap is saved to the album, and a
            // non-empty returned path triggers a media-scan broadcast and a success message.
            if (base64String == null) {
                return;
            }

            BitmapUtil.saveToAlbum(SingleWebActivity.this, BitmapUtil.base64ToBitmap(base64String), new BitmapUtil.ResultCallback<String>() {
                @Override
                public void onSuccess(@Nullable String uri) {
                    DebugLog.logLong(TAG, "saveCapture file Path onSuccess");
                    if (!TextUtils.isEmpty(uri)) {
                        DebugLog.logLong(TAG, "saveCapture file Path onSuccess uri = " + uri);

                        // The saved path is wrapped in a content URI through FileUriUtils before
                        // it is broadcast for media scanning.
                        Uri uri2 = FileUriUtils.getUriForFile(SingleWebActivity.this, new File(uri));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri2);
                        sendBroadcast(intent);
                        ToastUtil.showLong("保存成功");
                    } else {
                        // An empty path counts as failure, just like onError.
                        ToastUtil.showLong("保存失败");
                    }
                }

                @Override
                public void onError() {
                    ToastUtil.showLong("保存失败");
                }

            });
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void share2Dynamic(final String jsonData) {
            DebugLog.logLong(TAG, "share2Dynamic web save base64String start");
            DebugLog.logLong(TAG, "share2Dynamic web save base64String = " + jsonData);
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonData);
                final String base64String = jsonObject.getString("base64");
                final String topicId = jsonObject.getString("topicId");
                final String topicTitle = jsonObject.getString("topicTitle");
                Bitmap bitmap = BitmapUtil.base64ToBitmap(base64String);
                BitmapUtil.saveToFile(bitmap, new BitmapUtil.ResultCallback<String>() {
                    @Override
                    public void onSuccess(@Nullable String filePath) {
                        DebugLog.logLong(TAG, "share2Dynamic file Path onSuccess");
                        if (!TextUtils.isEmpty(filePath)) {
                            DebugLog.logLong(TAG, "share2Dynamic file Path = " + filePath);
                            DebugLog.logLong(TAG, "share2Dynamic topicId = " + topicId);
                            DebugLog.logLong(TAG, "share2Dynamic topicTitle = " + topicTitle);

                            Topic topic = new Topic();
                            // topicId must be a decimal string that fits in a long.
                            topic.set_id(Long.parseLong(topicId));
                            topic.setTopicName(topicTitle);
                            PublishSocialActivity.startWithImage(SingleWebActivity.this, -1, topic, filePath);

                        }
                    }

                    // A failed save is silent, unlike the failed-save message in saveCapture.
                    @Override
                    public void onError() {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public void toAppStore() {
            // Opens the app's listing through AppMarket.
            AppMarket.INSTANCE.goToMarket(SingleWebActivity.this);
        }

        @JavascriptInterface
        @SuppressLint(value = "SetJavaScriptEnabled")
        public String checkNetworkStatus() {
            DebugLog.logMile("checkNetworkStatus ------  ------ ----- ");
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("networkState", NetworkUtils.INSTANCE.getNetworkState());
                String result = jsonObject.toString();
                DebugLog.logMile("checkNetworkStatus " + result);
                return result;
            }catch (JSONException e){
                e.printStackTrace();
                return "";
            }
        }

    }

}
