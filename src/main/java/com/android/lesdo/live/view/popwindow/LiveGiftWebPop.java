/*
 * A popup that plays a gift web page over the live screen and closes itself after ten seconds. The
 * constructor inflates the layout and calls init, which sizes the window, configures the WebView
 * and loads the gift URL with the sender's and receiver's ids and names appended. Every navigation
 * the page attempts is routed through optionUrl: app-scheme links either jump to an activity or
 * close the popup, http(s) links load in the same WebView, and anything else goes to an
 * ACTION_VIEW intent. A delayed Observable dismisses the popup, and each dismissal clears the
 * WebView cache.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.braberio.live.model.GiftInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.braberio.util.UriJumpHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveGiftWebPop extends PopupWindow {
    private WebView web_live_list;
    private Context mContext;
    private GiftInfo.GiftListBean mGiftListBean;
    private String mLiveId;
    private String mLiveUserName;

    public LiveGiftWebPop(Context context, String liveId, String liveUserName, GiftInfo.GiftListBean giftListBean) {
        super();
        mContext = context;
        mLiveId = liveId;
        mLiveUserName = liveUserName;
        mGiftListBean = giftListBean;
        View view = View.inflate(mContext, R.layout.pw_live_gift_an, null);
        setContentView(view);
        init(view);
    }

    /**
     * No-cache loading makes each gift fetch the page afresh. The background calls end with a
     * fully transparent background, so the live video behind stays visible wherever the page draws
     * nothing.
     */
    private void initWebViewCache(WebView webView) {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setBackgroundResource(R.drawable.bg_comment_pop);
        webView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        webView.getBackground().setAlpha(0);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 处理跳转
     */
    private void optionUrl(String str) {
        // The outer catch covers parse failures and startActivity failures such as a jump intent
        // with no matching activity. These are only logged, and the popup stays open.
        try {
            Uri uri = Uri.parse(str);
            String scheme = uri.getScheme();
            if (TextUtils.equals(scheme, "braberio") || TextUtils.equals(scheme, "lesdoweb")) {
                final String path = uri.getPath();
                LogUtil.i("path" + path);
                if (TextUtils.equals(path, "/jump")) {
                    Intent intent = UriJumpHelper.buildIntentFromUri(mContext, uri);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(path, "/close")) {
                    dismiss();
                }
            } else {
                // Web links stay inside this popup's WebView. Any other scheme, for example a tel:
                // link, is handed to the system as a view intent.
                if (str.startsWith("http:") || str.startsWith("https:")) {
                    web_live_list.loadUrl(str);
                } else {
                    try {
                        uri = Uri.parse(str);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(final View view) {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 380 dp is converted to pixels for the current screen density.
        this.setHeight(CommonUtils.dp2px(mContext, 380));
        this.setOutsideTouchable(false);
        // The popup does not take key focus, and touches outside it are not delivered to it.
        this.setFocusable(false);
        View head_icon = view.findViewById(R.id.head_icon);
        head_icon.setVisibility(View.GONE);
        web_live_list = (WebView) view.findViewById(R.id.web_live_list);
        initWebViewCache(web_live_list);
        // Returning true consumes every touch, so the user cannot scroll or tap the page;
        // navigation comes only from the page's own script.
        web_live_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        web_live_list.setWebChromeClient(new WebChromeClient());
        web_live_list.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtil.d(s);
                optionUrl(s);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }
        });
        // The gift URL must already hold a query string, because every added parameter starts with
        // "&". For example, "…/gift?id=5" becomes "…/gift?id=5&userId=…&liveUserId=…". Only the
        // two names are URL-encoded.
        web_live_list.loadUrl(mGiftListBean.getGiftUrl() + "&userId=" + UserSession.getInstance(null).userId + "&liveUserId=" + mLiveId + "&userName=" + Uri.encode(UserSession.getInstance(null).name) + "&receiveUserName=" + Uri.encode(mLiveUserName));
        web_live_list.reload();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Passing true also removes disk-cached files, so the next gift page starts with
                // no cache.
                web_live_list.clearCache(true);
            }
        });
        // 10s 后自动退出
        Observable
                .just(0)
                .delay(10 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    // just(0) emits once and then completes, so onNext and onCompleted both call
                    // dismiss, ten seconds after init. onError also dismisses, so the popup closes
                    // even if the timer fails. The subscription is not kept, so it still fires
                    // after a /close link has dismissed the popup.
                    @Override
                    public void onCompleted() {
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        dismiss();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        dismiss();
                    }
                });
    }
}
