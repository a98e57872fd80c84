/*
 * Three parallel arrays indexed the same way, so position i gives a platform, its label and its
 * icon; adding a target means adding to all three at the same position.
 */
package com.android.lesdo.interfaces;

import com.android.lesdo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share targets, in the order of the share popups' items and of ShareUtil's INDEX_* constants:
 * WeChat, Moments, QQ, QZone, Weibo.
 */
public final class ShareConfig {
    public static final SHARE_MEDIA[] DEFAULT_MEDIAS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    /**
     * The same array object as DEFAULT_MEDIAS, not a copy, so writing to one changes the other.
     */
    public static final SHARE_MEDIA[] SHARE_SOURCE = DEFAULT_MEDIAS;
    public static final String[] SHARE_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    public static final int[] SHARE_ICONS = {R.drawable.ic_share_weixin, R.drawable.ic_share_weixin_circle,
            R.drawable.ic_share_qq, R.drawable.ic_share_qzone, R.drawable.ic_share_sina};

    private ShareConfig() {
    }
}
