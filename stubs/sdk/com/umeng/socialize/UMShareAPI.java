// Stand-in for Umeng Share (com.umeng.socialize; not served): sharing and third-party sign-in go
// through the platforms' own apps (WeChat, QQ, Weibo, Facebook). A platform counts as installed when
// the package manager knows its app; with none installed here, sign-in and sharing end in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        try {
            activity.getPackageManager().getPackageInfo(media.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        if (!isInstall(activity, media)) {
            listener.onError(media, ACTION_AUTHORIZE, new IllegalStateException(media + " is not installed"));
            return;
        }
        // The platform's app would answer through onActivityResult; none answers on this machine.
        listener.onCancel(media, ACTION_AUTHORIZE);
    }

    /** The signed-in platform user's profile; like doOauthVerify, it needs the platform's app. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        doOauthVerify(activity, media, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        listener.onComplete(media, ACTION_DELETE, new java.util.HashMap<>());
    }

    /**
     * This body is empty in this stub, so nothing reaches a pending listener; Umeng Share's
     * version passes the platform app's answer on to the listener that is waiting.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
