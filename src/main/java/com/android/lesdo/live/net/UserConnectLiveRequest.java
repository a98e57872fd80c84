/*
 * Sent to live/userConnectLive.do, and the reply is read as UserConnectLiveInfo.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a viewer asking for a mic-link.
 */
public class UserConnectLiveRequest extends BaseRequest {
    public String liveRoomId;
    public int connectType;

    /**
     * connectType is passed on without checks.
     */
    public UserConnectLiveRequest(String liveRoomId, int connectType) {
        this.liveRoomId = liveRoomId;
        this.connectType = connectType;
    }
}
