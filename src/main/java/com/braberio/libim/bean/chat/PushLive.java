/*
 * Data holder for a pushed live notice with a title, text, user id and picture hash; available()
 * accepts it only when it has a user id.
 */
package com.braberio.libim.bean.chat;

import android.text.TextUtils;

/**
 * 推送的信息
 */
public class PushLive {
    /**
     * 标题
     */
    public String title;

    /**
     * 消息内容
     */
    public String pushText;

    /**
     * 用户ID
     */
    public String userId;

    public String pictureMD5;

    /**
     * Returns false when userId is null or "", as TextUtils.isEmpty checks both. For example, a
     * push with only a title is rejected.
     */
    public boolean available() {
        return !TextUtils.isEmpty(userId);
    }

    @Override
    public String toString() {
        return "PushLive{" +
                "pictureMD5='" + pictureMD5 + '\'' +
                ", pushText='" + pushText + '\'' +
                ", title='" + title + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
