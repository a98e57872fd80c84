/*
 * Room reply with public fields filled by name; only some have getters, and the rest are read
 * directly. The fields without getters are the cover picture, tvType, the streaming ids zegoLiveId
 * and zegoLiveStreamId, the live and connect room ids, and payUrl.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Reply of live/enterAttendChatRoom (the secret chat's room): the anchor, the streaming room and stream, the live
 * room, the chat-time shop (payUrl) and the notice to show.
 */
public class EnterAttendChatRoomInfo extends ReusltInfo {
    public String liveUserId;
    public String liveUserName;
    public String headPicIdMD5;
    public String coverPicMD5;
    public int tvType;
    public int userLiveLevel;
    public int isFocus;
    public String remindContent;
    public String zegoLiveId;
    public String zegoLiveStreamId;
    public String liveRoomId;
    public String connLiveRoomId;
    public String payUrl;

    public String getLiveUserId() {
        return liveUserId;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public int getUserLiveLevel() {
        return userLiveLevel;
    }

    /**
     * Returns the raw int flag rather than a boolean, so callers compare it with the expected
     * value.
     */
    public int isFocus() {
        return isFocus;
    }

    public String getRemindContent() {
        return remindContent;
    }
}
