/*
 * Sent to live/userCancelConnectLive.do; unlike the other requests here it also exposes getters.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a viewer or anchor cancelling its mic-link request.
 */
public class UserCancelConnectLiveRequest extends BaseRequest {
    public String connectLiveRoomId;
    public int isPk;
    public String pkId;

    /**
     * Nothing here ties pkId to isPk, so a caller may send a pkId with isPk 0, or no pkId with
     * isPk set.
     */
    public UserCancelConnectLiveRequest(String connectLiveRoomId, int isPk, String pkId) {
        this.connectLiveRoomId = connectLiveRoomId;
        this.isPk = isPk;
        this.pkId = pkId;
    }

    public String getConnectLiveRoomId() {
        return connectLiveRoomId;
    }

    /**
     * Returns the int flag; the field is public too, so callers can read it either way.
     */
    public int isPk() {
        return isPk;
    }

    public String getPkId() {
        return pkId;
    }
}
