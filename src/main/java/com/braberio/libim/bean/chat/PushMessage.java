/*
 * Plain data holder for a push message: title, text, push and jump links, a picture hash, a
 * related dynamic id and a share flag. toString prints each field for logging.
 */
package com.braberio.libim.bean.chat;

public class PushMessage {

    public String title;
    /**
     * Defaults to false when never set.
     */
    public boolean isShare;
    public String pushText;
    public String pushUrl;
    public String pictureMD5;
    public String associatedDynamicId;
    public String jumpUrl;

    @Override
    public String toString() {
        // Null string fields print as null inside quotes, for example title='null'.
        return "PushMessage{" +
                "title='" + title + '\'' +
                ", isShare=" + isShare +
                ", pushText='" + pushText + '\'' +
                ", pushUrl='" + pushUrl + '\'' +
                ", pictureMD5='" + pictureMD5 + '\'' +
                ", associatedDynamicId='" + associatedDynamicId + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
