/*
 * Shows a web page in the inherited web view and lets the user share it through a popup. onCreate
 * reads the page address, a one-time code and a share flag from the launching intent. It then adds
 * query parameters, installs the chrome, download and navigation handlers, and loads the page.
 * Every navigation request goes through optionUrl, which turns braberio-scheme links into intents,
 * loads some http(s) links in place and sends the rest to other apps. The shared fields
 * shareTitle, shareDesc, shareImage and shareLink are filled by the page title, by JsBridge calls
 * and by fillShareData before each popup appears.
 */
package com.android.braberio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;

import android.annotation.SuppressLint;

import com.android.braberio.R;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ShareUtil;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.braberio.cert.BankCardBindActivity;
import com.braberio.statistics.event.EventTracker;
import com.braberio.utils.UrlUtils;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class SingleShareHtmlWebActivity extends BaseWebViewActivity {

    private static final String TAG = "SingleShareHtmlWebActivity";
    public static final int SHARE_MODE_NONE = 0;
    public static final int SHARE_MODE_TEXT = 1;
    public static final int SHARE_MODE_IMAGE = 2;
    public static final int SHARE_MODE_LINK = 3;
    public static final int SHARE_MODE_PAGE = 4;
    public static final int SHARE_MODE_ALL = 5;

    /**
     * Read from the "taobaoUrl" extra in onCreate. showTaoPasswordDialog offers it on every resume
     * until the copy button blanks it, so an empty or null value shows no dialog.
     */
    private String taoPassword;

    /**
     * Set by onReceivedTitle whenever the page reports a title, and by the page through
     * setShareTitle; whichever runs last wins, and fillShareData falls back to the web view's
     * title only when this is empty.
     */
    public String shareTitle;
    /**
     * Taken from the "from" extra, defaulting to 10 when it is absent, and sent to the page as the
     * enterType parameter.
     */
    private int fromType;

    public String shareDesc;
    public String shareImage;
    public String shareLink;

    private boolean isShareEnabled;

    /**
     * Appends isShare, enterType and userID to the current url, in that order. For example, a
     * share flag of 1 with no "from" extra adds isShare=1 and enterType=10.
     */
    private String buildWebUrl(int param) {
        String name = url;
        name = UriJumpHelper.appendParam(name, "isShare", param);
        name = UriJumpHelper.appendParam(name, "enterType", fromType);
        name = UriJumpHelper.appendParam(name, "userID", UserSession.getInstance(this).userId);
        return name;
    }

    private void showTaoPasswordDialog() {
        // The dialog appears only while a code is held. Copy clears the code, so later resumes
        // skip the dialog; Cancel keeps it, so the dialog returns on the next onResume.
        if (!TextUtils.isEmpty(taoPassword)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.LDDialogTheme);
            builder.setTitle("您的淘口令已生成");
            builder.setMessage(taoPassword + "复制这条信息，打开手淘");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommonUtils.copyToClipboard(taoPassword, SingleShareHtmlWebActivity.this);
                    //使用后销毁
                    taoPassword = "";
                }
            });
            builder.create().show();
        }
    }

    /**
     * An empty description becomes a single space, and an empty title takes the web view's current
     * title. The link is always replaced by the argument, which every caller passes as the url
     * field: the address after appendUserParams, without the buildWebUrl parameters.
     */
    private void fillShareData(String link) {
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = " ";
        }

        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = webView.getTitle();
        }

        shareLink = link;
    }

    /**
     * Builds the share info from the four share fields, so fillShareData has to run first. The
     * popup is anchored on the single_pager view, its callback ignores success, cancel and error,
     * and the popup event is tracked after it is shown.
     */
    private void showSharePopupWindow() {
        ShareUtil.getInstance().init(this);
        ShareUtil.getInstance().showSharePopup(this, findViewById(R.id.single_pager),
                ShareUtil.createInfo(shareTitle, shareDesc, shareLink, shareImage),
                new ShareUtil.ShareCallback() {
                    @Override
                    public void onSucess() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        EventTracker.INSTANCE.trackSharePopup();
    }

    /**
     * An intent whose "type" extra is "htmlShare" opens this page's share popup instead of
     * starting anything. Any other intent is started as an activity, and a null intent does
     * nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if (TextUtils.equals(type, "htmlShare")) {
                MobclickAgent.onEvent(this, "H5标题强制分享弹窗展示数");
                this.fillShareData(url);
                this.showSharePopupWindow();
            } else {
                this.startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setSingleLine();
        title_right_btn.setImageResource(R.drawable.xxwa_share);
        this.url = getIntent().getStringExtra("url");
        this.taoPassword = getIntent().getStringExtra("taobaoUrl");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getDataString();
            AppLog.logInfo("url :" + url);
            url = url.replace("braberio:", "http:");
            AppLog.logInfo("url :" + url);
        }
        this.fromType = getIntent().getIntExtra("from", 10);

        this.url = UriJumpHelper.appendUserParams(url);
        // Sharing is on by default. When the extra is false, the home_message view is hidden and
        // the page receives isShare=0.
        boolean isShare = getIntent().getBooleanExtra("isShare", true);
        this.isShareEnabled = isShare;
        if (!isShare) {
            findViewById(R.id.home_message).setVisibility(View.GONE);
        }

        // u is the address actually loaded. The url field keeps the version without the
        // buildWebUrl parameters, and that field is what gets shared and what openBankCardBind
        // reads.
        final String u = buildWebUrl(isShare ? 1 : 0);

        // The "control" bridge serves the app's own pages only; another site's page gets none.
        if (UriJumpHelper.isBraberioHost(u)) {
            webView.addJavascriptInterface(new JsBridge(), "control");
        }
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // A value of 100 hides the bar; any lower value only moves it.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                // Each reported title overwrites the share title and the title bar, including a
                // title the page set earlier through JsBridge.
                shareTitle = t;
                titleView.setText(shareTitle);
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen video adds the fullscreen and keep-screen-on flags and dims
                // the system bars. Leaving it clears both flags and restores normal system UI. The
                // SDK check limits setSystemUiVisibility to API 14 and up.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
                // A download the page starts goes to an ACTION_VIEW intent for its address; the
                // MIME type, size and other arguments are not used.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(arg0));
                startActivity(intent);
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(u);
        AppLog.logInfo(u);
        // Returning true for every request stops the web view from following any link itself;
        // optionUrl decides what happens instead.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logInfo(url);
                optionUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

        });
        initListener();

        // The title-bar button, the action_share menu item and htmlShare intents all share through
        // the same fillShareData then showSharePopupWindow pair.
        title_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SingleShareHtmlWebActivity.this, "H5标题主动分享弹窗展示");
                fillShareData(url);
                showSharePopupWindow();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            fillShareData(url);
            showSharePopupWindow();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Runs on every return to the foreground, so an uncopied code is offered again.
        showTaoPasswordDialog();
    }

    /**
     * Routes a requested address. The braberio scheme becomes an intent via UriJumpHelper, handled
     * by handleIntent. An http(s) address loads in place when the target passes isBraberioHost or
     * the current page does not. Everything else opens through an ACTION_VIEW intent, including
     * another scheme or an outside http(s) link from an app page. Parse and start failures are
     * printed and swallowed.
     */
    public void optionUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), "braberio")) {
                Intent intent = UriJumpHelper.buildIntentFromUri(this, uri);
                handleIntent(intent);
            } else if ((url.startsWith("http:") || url.startsWith("https:"))
                    && (UriJumpHelper.isBraberioHost(url) || !UriJumpHelper.isBraberioHost(getUrl()))) {
                // A page holding the "control" bridge loads only the app's own pages in place;
                // a link to another site opens outside.
                webView.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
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

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    /**
     * Registered as "control" only when the loaded address passes isBraberioHost. Its setters
     * store whatever strings the page supplies, and the next share popup uses them.
     */
    class JsBridge {
        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void setShareDesc(String desc) {
            SingleShareHtmlWebActivity.this.shareDesc = desc;
        }

        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void setShareImage(String desc) {
            SingleShareHtmlWebActivity.this.shareImage = desc;

        }

        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void setShareTitle(String desc) {
            SingleShareHtmlWebActivity.this.shareTitle = desc;
        }

        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void openBankCardBind() {
            // Reads realName and hasUploadIdPic from the url field rather than the loaded address,
            // with hasUploadIdPic defaulting to false. It then opens the bank card binding screen
            // with them and finishes this activity.
            DebugLog.logLong(TAG, "url = " + url);
            String realName = UrlUtils.getParam(url, "realName");
            boolean hasUploadId = UrlUtils.getBooleanParam(url, "hasUploadIdPic", false);
            DebugLog.logLong(TAG, "realName = " + realName);
            DebugLog.logLong(TAG, "hasUploadId = " + hasUploadId);

            BankCardBindActivity.into(SingleShareHtmlWebActivity.this,
                    realName, hasUploadId);
            finish();
        }

    }
}
