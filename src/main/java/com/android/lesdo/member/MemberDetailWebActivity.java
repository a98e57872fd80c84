/*
 * Hosts the member-center web page in a WebView and turns its links into app navigation and
 * payments. onCreate picks the URL, starts loadMemberInfo and routes every link through optionUrl.
 * Custom schemes open app screens, app-flagged Alipay or WeChat links go to PayManager, and other
 * http(s) links reload in place, with member query parameters added for recognised hosts. A
 * successful payment calls showPayResult, which refetches VIP info into the shared MemberInfoUtil,
 * reloads the page with the fresh parameters and arms needClearHistory so the pre-payment pages
 * drop out of the back stack.
 */
package com.android.lesdo.member;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseWebViewActivity;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.braberio.member.protocol.MemberVipInfoService;
import com.android.braberio.pay.PayFailPopupWindow;
import com.android.braberio.pay.PaySuccessPopupWindow;
import com.android.braberio.pay.model.ProductList;
import com.android.lesdo.paynew.PayManager;
import com.android.lesdo.paynew.protocol.LesDoPayError;
import com.android.lesdo.protocal.CallBack1;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.utilcode.util.LogUtils;
import com.android.lesdo.view.VideoEnabledWebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import pay.PayContract;

public class MemberDetailWebActivity extends BaseWebViewActivity {
    private static final String TAG = "MemberDetailWebActivity";
    private VideoEnabledWebChromeClient videoChromeClient;

    /**
     * Set on payment success and consumed once by doUpdateVisitedHistory, which clears the WebView
     * history after the next recorded navigation.
     */
    private boolean needClearHistory;

    /**
     * Used when the launching intent carries no url, or an empty one.
     */
    public static final String MEMBER_URL = "http://alioss.lesdoapp.com/h5/memberCenter/index.html";


    /**
     * Alipay links flagged payFlag=app are paid through PayManager.payByUrl, and both outcomes are
     * shown with type 1.
     */
    private void payWithAlipay(String url) {
        PayManager.INSTANCE
                .payByUrl(this, url, new PayContract.PayResultCallback() {
                    @Override
                    public void onSuccess() {
                        AppLog.logInfo("支付宝支付。。成功");
                        showPayResult(1, true, null);
                    }

                    @Override
                    public void onFailure(@NotNull LesDoPayError payError) {
                        AppLog.logInfo("支付宝支付。。失败 = " + payError.getStatus() + ",," + payError.getMsg());

                        showPayResult(1, false, payError);
                    }
                });
    }

    /**
     * On success, a centered popup appears and closes itself after 3000 ms, while the member info
     * is refetched so the page shows the new VIP state; on failure, a fail popup appears. Each
     * branch also logs its own analytics event.
     */
    private void showPayResult(int type, boolean success, LesDoPayError payError) {
        if (success) {
            final PaySuccessPopupWindow popupWindow = new PaySuccessPopupWindow(this);
            popupWindow.showAtLocation(getSingle_pager(), Gravity.CENTER, 0, 0);

            // This is set before loadMemberInfo so that the reload it triggers is the navigation
            // that clears history.
            needClearHistory = true;
            loadMemberInfo();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 3000);
            MobclickAgent.onEvent(getApplicationContext(), "支付成功弹窗");
        } else {
            new PayFailPopupWindow(this).show(getSingle_pager());
            MobclickAgent.onEvent(getApplicationContext(), "支付未成功弹窗");
        }
    }

    private void loadMemberInfo() {
        // Errors are ignored here, which leaves the current page as it is.
        new MemberVipInfoService().enqueue(new CallBack1<MemberVipInfo>() {
            @Override
            public boolean onError(int code, String msg) {
                return false;
            }

            @Override
            public void onSuccess(MemberVipInfo vipInfo) {
                // A null result stores nothing and reloads nothing.
                if (vipInfo != null) {
                    MemberInfoUtil.getInstance().setMemberVipInfo(vipInfo);
                    // Member parameters are appended to the activity's current URL, using the VIP
                    // info just stored.
                    final String appendedUrl = appendMemberParams(MemberDetailWebActivity.this.getUrl());
                    AppLog.print(appendedUrl);
                    // After a 500 ms delay, the cache, form data and history are cleared before
                    // loading, so the page is not served stale from before the VIP state changed.
                    getWebView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWebView().clearCache(true);
                            getWebView().clearFormData();
                            getWebView().clearHistory();
                            getWebView().loadUrl(appendedUrl);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Appends memberType, day, a fixed version "6.9.0" and isMaxVip, in that order, through
     * UriJumpHelper.appendParam.
     */
    private String buildMemberUrl(String url, int typeFixme, int isMaxVip, int dayFixme) {
        url = UriJumpHelper.appendParam(url, "memberType", typeFixme);
        url = UriJumpHelper.appendParam(url, "day", dayFixme);
        url = UriJumpHelper.appendParam(url, "version", "6.9.0");
        url = UriJumpHelper.appendParam(url, "isMaxVip", isMaxVip);
        return url;
    }

    /**
     * The price, desc and iapppayId query parameters are required; a missing or non-numeric price
     * or iapppayId makes the parse throw.
     */
    private ProductList.ProductListEntity parseProduct(Uri uri) {
        ProductList.ProductListEntity product = new ProductList.ProductListEntity();
        product.setPrice(Double.parseDouble(uri.getQueryParameter("price")));
        product.setProductDesc(uri.getQueryParameter("desc"));
        product.setProductId(Integer.parseInt(uri.getQueryParameter("iapppayId")));
        return product;
    }

    /**
     * Packs url, isHideTitleBar, memberType, days and from as extras; onCreate reads url, and
     * trackSource reads from.
     */
    public static Intent createIntent(Context context, String url, boolean hideTitle, int memberType, int days, String from) {
        Intent intent = new Intent(context, MemberDetailWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideTitleBar", hideTitle);
        intent.putExtra("memberType", memberType);
        intent.putExtra("days", days);
        intent.putExtra("from", from);
        return intent;
    }

    public static Intent createIntentWithDefaultUrl(Context context, boolean hideTitle, int memberType, int days, String from) {
        return createIntent(context, MEMBER_URL, hideTitle, memberType, days, from);
    }

    /**
     * WeChat links flagged payFlag=app go through PayManager.payH5ByUrl; the failure path passes
     * null instead of payError to showPayResult.
     */
    private void payWithWechat(String url) {
        PayManager.INSTANCE
                .payH5ByUrl(this, url, new PayContract.PayResultCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.i("WxPay", "结果回调 = " + "支付成功");
                        showPayResult(2, true, null);
                    }

                    @Override
                    public void onFailure(@NotNull LesDoPayError payError) {
                        LogUtils.i("WxPay", "结果回调 = " + "支付失败");
                        showPayResult(2, false, null);
                    }
                });
    }

    /**
     * No extras are set, so onCreate falls back to MEMBER_URL and trackSource reports a null
     * source.
     */
    public static void into(Context context) {
        Intent intent = new Intent(context, MemberDetailWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_web;
    }

    /**
     * First adds the user params, then the VIP fields. This assumes MemberInfoUtil already holds a
     * MemberVipInfo; if getMemberVipInfo returns null, these calls throw.
     */
    public String appendMemberParams(String url) {
        url = UriJumpHelper.appendUserParams(url);
        int typeFixme = MemberInfoUtil.getInstance().getMemberVipInfo().getType();
        int dayFixme = MemberInfoUtil.getInstance().getMemberVipInfo().getVipDays();
        int isMaxVip = MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip;
        return buildMemberUrl(url, typeFixme, isMaxVip, dayFixme);
    }

    /**
     * Sends the "from" extra to MobclickAgent under the statistics_member_from event name.
     */
    public void trackSource() {
        final String stringExtra = getIntent().getStringExtra("from");
        MobclickAgent.onEvent(getApplicationContext(), getString(R.string.statistics_member_from), stringExtra);
        Map<String, Object> params = new HashMap<>();
        params.put("访问用户ID", UserSession.getInstance(null).userId);
        params.put("访问用户类型", "" + UserSession.getInstance(null).type);
        params.put("来源", stringExtra);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitle_right_btn().setVisibility(View.GONE);

        // A missing or empty url extra falls back to MEMBER_URL.
        final String url = getIntent().getStringExtra("url");
        setUrl(TextUtils.isEmpty(url) ? MEMBER_URL : url);

        // Downloads started by the page are handed to an external ACTION_VIEW activity, not
        // fetched in-app.
        getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        // Fetches VIP info; on success, the page is loaded 500 ms later with member parameters
        // appended.
        loadMemberInfo();
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // This is a one-shot: the flag is reset first, so only the navigation right after
                // a payment reload wipes the history.
                if (needClearHistory) {
                    needClearHistory = false;
                    view.clearHistory();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                optionUrl(url);
                return true;
            }
        });
        trackSource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWebView().onResume();
        // Clears the shared UriJumpHelper.sResumeFlag whenever this screen resumes.
        if (UriJumpHelper.sResumeFlag) {
            UriJumpHelper.sResumeFlag = false;
        }
    }

    public void optionUrl(String url) {
        try {
            AppLog.logInfo("optionUrl ： " + url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // The braberio and lesdoweb schemes become app intents built by UriJumpHelper.
            if (TextUtils.equals(scheme, "braberio") || TextUtils.equals(scheme, "lesdoweb")) {
                startActivity(UriJumpHelper.buildIntentFromUri(this, uri));
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                String host = uri.getHost();
                // Member parameters are appended only when UriJumpHelper recognises the URL's
                // host; other hosts load unchanged.
                if (host != null && UriJumpHelper.isBraberioHost(url)) {
                    url = appendMemberParams(url);
                }

                AppLog.logInfo("re loadUrl ： " + url);
                if ("openapi.alipay.com".equals(host) && url.contains("payFlag=app")) {
                    LogUtils.e("appFlag=app  走 app 支付宝支付流程");
                    payWithAlipay(url);
                } else if (((host != null && host.equals("wx.tenpay.com")) || url.contains("weixin://")) && url.contains("payFlag=app")) {
                    LogUtils.e("appFlag=app  走 app 微信支付流程");
                    payWithWechat(url);
                } else if ((host != null && host.equals("wx.tenpay.com")) || url.contains("weixin://")) {
                    final Map<String, String> headers = new HashMap<>();
                    headers.put("Referer", "http://alioss.lesdoapp.com");
                    webView.loadUrl(url, headers);
                } else {
                    webView.loadUrl(url);
                }
                // This returns so the external-intent branch below never handles http(s) links.
                return;
            } else {

                // Any other scheme is offered to an external app; if no activity handles it, the
                // exception is printed and the link is dropped.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
