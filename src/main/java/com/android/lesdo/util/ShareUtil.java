/*
 * Shares web links or images to social platforms through the Umeng share SDK and reports the
 * outcome to a ShareCallback. showPopup shows a full-width panel; a tap logs two tracking events
 * for the chosen position. The tap then goes through shareByIndex and shareWithMedias, which pick
 * a platform from a media array by that same index, into doShare. doShare checks that the target
 * app is installed, fills in a default image and text on the ShareMessageInfo, and starts the
 * share action. The singleton's shareApi must be set by init before onActivityResult can forward
 * results to the SDK.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.android.lesdo.R;
import com.android.lesdo.interfaces.ShareConfig;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.ShareActionPopup;
import com.melnorio.client.common_property.CommonPropertyProtos;
import com.braberio.utils.EventTracker;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    public static final int INVALID_INDEX = -1;

    /**
     * Positions in the share popup. showPopup compares the tapped position against these, and the
     * same position also indexes the media array, so the two orderings must line up.
     */
    public static final int INDEX_WECHAT = 0;
    public static final int INDEX_MOMENTS = 1;
    public static final int INDEX_QQ = 2;
    public static final int INDEX_QZONE = 3;
    public static final int INDEX_WEIBO = 4;

    /**
     * Values for doShare's type: TYPE_WEB shares a link card and TYPE_IMAGE shares only the image.
     * doShare and shareWeb compare against the literals 0 and 1.
     */
    public static final int TYPE_WEB = 0;
    public static final int TYPE_IMAGE = 1;


    private static ShareUtil INSTANCE = new ShareUtil();

    /**
     * Input for one share. doShare writes image and shareContent back into it when they are
     * missing, so a reused object keeps those defaults.
     */
    public static class ShareMessageInfo {
        public String shareTitle;
        public String shareContent;
        public String picUrl;
        public UMImage image;
        public String url;

        @Override
        public String toString() {
            return "ShareMessageInfo{" +
                    "shareTitle='" + shareTitle + '\'' +
                    ", shareContent='" + shareContent + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", url='" + url + '\'' +
                    ", image=" + image +
                    '}';
        }
    }

    public interface ShareCallback {
        void onSucess();

        void onCancel();

        void onError(Throwable error);
    }

    /**
     * Reports share outcomes as toasts: success, cancel, or a message cut out of the SDK error
     * text.
     */
    public static class ToastShareCallback implements ShareCallback {

        @Override
        public void onSucess() {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast("分享取消");
        }

        @Override
        public void onError(Throwable error) {
            error.printStackTrace();
            try {
                String errorCode = error.getMessage();
                if (errorCode != null && !errorCode.isEmpty()) {
                    // 截取错误信息中“息”之后、“点”之前的提示文字
                    int indexStart = errorCode.indexOf("息") + 2;
                    int indexEnd = errorCode.indexOf("点");
                    if (indexStart <= errorCode.length() && indexEnd <= errorCode.length()) {
                        ToastUtil.showToast(errorCode.substring(indexStart, indexEnd));
                    } else {
                        ToastUtil.showToast("分享失败");
                    }
                } else {
                    ToastUtil.showToast("分享失败");
                }
            } catch (Exception e) {
                ToastUtil.showToast("分享失败");
            }

        }
    }

    /**
     * Private, so INSTANCE is the only object, and getInstance returns it.
     */
    private ShareUtil() {
    }

    public static ShareUtil.ShareMessageInfo createInfo(String title, String content, String url, String picUrl) {
        ShareUtil.ShareMessageInfo info = new ShareUtil.ShareMessageInfo();
        info.shareTitle = title;
        info.shareContent = content;
        info.picUrl = picUrl;
        info.url = url;
        return info;
    }

    public static ShareUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Set by init and read by onActivityResult; while it is null, onActivityResult forwards
     * nothing.
     */
    UMShareAPI shareApi;

    /**
     * QZONE and WEIXIN_CIRCLE are checked against the QQ and WEIXIN apps instead; other media are
     * checked as given.
     */
    public static boolean isInstalled(Activity activity, SHARE_MEDIA media) {
        boolean installed;
        if (media == SHARE_MEDIA.QZONE) {
            installed = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            installed = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
        } else {
            installed = UMShareAPI.get(activity).isInstall(activity, media);
        }
        return installed;
    }

    /**
     * Replaces any earlier shareApi with the one for this context.
     */
    public void init(Context context) {
        if (this.shareApi != null) {
            this.shareApi = null;
        }

        this.shareApi = UMShareAPI.get(context);
    }

    public UMShareAPI getShareApi() {
        return this.shareApi;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.shareApi != null) {
            this.shareApi.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Uses ShareConfig.DEFAULT_MEDIAS, so index is a position in that array.
     */
    public void shareByIndex(Activity activity, int type, int index, ShareUtil.ShareMessageInfo info, ShareUtil.ShareCallback callback) {
        shareWithMedias(activity, type, index, info, ShareConfig.DEFAULT_MEDIAS, callback);
    }

    public void shareWithMedias(Activity activity, int type, int index, ShareUtil.ShareMessageInfo info, SHARE_MEDIA[] medias, ShareUtil.ShareCallback callback) {
        // An index outside medias, such as INVALID_INDEX, throws here, before doShare's try block
        // can catch it.
        this.doShare(activity, type, medias[index], info, callback);
    }

    public void shareWeb(Activity activity, int index, ShareUtil.ShareMessageInfo info, ShareUtil.ShareCallback callback) {
        // Fixes type to 0, which is the web-link share.
        this.shareWithMedias(activity, 0, index, info, ShareConfig.DEFAULT_MEDIAS, callback);
    }

    /**
     * The callback is reached only through the listener below. When the app is missing, info or
     * media is null, or an exception occurs, it is never called; only a toast or a stack trace
     * results.
     */
    public void doShare(Activity activity, int type, SHARE_MEDIA media, ShareUtil.ShareMessageInfo info, final ShareUtil.ShareCallback callback) {
        try {
            DebugLog.logMile("openShare type = " + type + ", " + media);
            boolean installed = isInstalled(activity, media);
            if (!installed) {
                DialogUtils.showShortToast(activity, "没有安装应用");
                return;
            }

            if (info != null && media != null) {
                // The image falls back from picUrl to the bundled ic_share drawable, and either
                // choice is stored on info.
                if (info.image == null) {
                    if (!TextUtils.isEmpty(info.picUrl)) {
                        info.image = new UMImage(activity, info.picUrl);
                    } else {
                        info.image = new UMImage(activity, R.drawable.ic_share);
                    }
                }

                // Null or empty text is replaced by a fixed default string.
                if (TextUtils.isEmpty(info.shareContent)) {
                    info.shareContent = "BRABERIO";
                }

                // Each listener method logs and, when callback is non-null, forwards to the
                // matching ShareCallback method; onStart is only logged.
                ShareAction shareAction = new ShareAction(activity).setPlatform(media).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        AppLog.logInfo("onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        AppLog.logInfo("onResult");
                        if (callback != null) {
                            callback.onSucess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        AppLog.logInfo("onerror");
                        if (callback != null) {
                            callback.onError(throwable);
                        }

                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        AppLog.logInfo("onCancel");
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });

                // type 0 sends a link card with url, title, thumbnail and description, and type 1
                // sends only the image. Any other type builds the action but shares nothing, and
                // still returns without a toast.
                if (type == 0) {
                    UMWeb web = new UMWeb(info.url);
                    web.setTitle(info.shareTitle);
                    web.setThumb(info.image);
                    web.setDescription(info.shareContent);
                    shareAction.withMedia(web).share();
                } else if (type == 1) {
                    shareAction.withMedia(info.image).share();
                }

                return;
            }

            // Reached only when info or media is null.
            DialogUtils.showShortToast(activity, "分享失败 -1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSharePopup(Activity activity, View parent, ShareUtil.ShareMessageInfo info, ShareUtil.ShareCallback callback) {
        showPopup(activity, parent, info, callback, 0);
    }

    public void showPopup(final Activity activity, View parent, final ShareUtil.ShareMessageInfo info, final ShareUtil.ShareCallback callback, final int type) {
        // info.toString runs first, so a null info throws before the popup is built.
        AppLog.logInfo("info" + info.toString());
        View contentView = View.inflate(activity, R.layout.popup_share_action, null);
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the popup is as wide as the
        // screen and as tall as its content.
        int height = -2;
        final ShareActionPopup popup = new ShareActionPopup(activity, contentView, width, height);
        popup.setOutsideTouchable(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0..4 skip tracking but still reach shareByIndex.
                switch (position) {
                    case INDEX_WECHAT:
                        EventTracker.EventLogger.onEvent("Wechatshare_Click");
                        com.braberio.statistics.event.EventTracker.INSTANCE.trackButton(CommonPropertyProtos.BtnType.WECHAT, info.url);
                        break;
                    case INDEX_MOMENTS:
                        EventTracker.EventLogger.onEvent("Wechatmomentshare_Click");
                        com.braberio.statistics.event.EventTracker.INSTANCE.trackButton(CommonPropertyProtos.BtnType.MOMENTS, info.url);
                        break;
                    case INDEX_QQ:
                        EventTracker.EventLogger.onEvent("QQshare_Click");
                        com.braberio.statistics.event.EventTracker.INSTANCE.trackButton(CommonPropertyProtos.BtnType.QQ, info.url);
                        break;
                    case INDEX_QZONE:
                        EventTracker.EventLogger.onEvent("Qzoneshare_Click");
                        com.braberio.statistics.event.EventTracker.INSTANCE.trackButton(CommonPropertyProtos.BtnType.QQ_MOMENTS, info.url);
                        break;
                    case INDEX_WEIBO:
                        EventTracker.EventLogger.onEvent("Weiboshare_Click");
                        com.braberio.statistics.event.EventTracker.INSTANCE.trackButton(CommonPropertyProtos.BtnType.WEIBO, info.url);
                        break;
                }
                // Shares with the popup's type and the tapped position as media index. The popup
                // then closes whether or not the share started.
                ShareUtil.this.shareByIndex(activity, type, position, info, callback);

                popup.dismiss();
            }
        });
        popup.setFocusable(true);
        // Gravity.CENTER places the popup in the middle of parent's window, not next to parent
        // itself.
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

}
