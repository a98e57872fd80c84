// Stand-in for Umeng Share's share builder (see UMShareAPI): a share goes to the platform's app; when
// it is not installed the listener gets onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    /** The share board: the stand-in has no board to show and shares to the first platform listed. */
    public void open() {
        share();
    }

    public void share() {
        SHARE_MEDIA target = platform != null ? platform : displayList.length > 0 ? displayList[0] : null;
        if (listener == null || target == null) return;
        listener.onStart(target);
        if (media == null) {
            listener.onError(target, new IllegalArgumentException("nothing to share"));
        } else if (!UMShareAPI.get(activity).isInstall(activity, target)) {
            listener.onError(target, new IllegalStateException(target + " is not installed"));
        } else {
            // When the platform's app is installed this stub reports onCancel without opening the
            // app, unlike Umeng Share, which hands the share to that app and reports its outcome.
            listener.onCancel(target);
        }
    }
}
