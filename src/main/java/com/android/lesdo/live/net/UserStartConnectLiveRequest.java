/*
 * Sent to live/userStartConnectLive.do after userConnectLive has returned a connect room.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a viewer starting its accepted mic-link.
 */
public class UserStartConnectLiveRequest extends BaseRequest {
    public String osType;
    public String netType;
    public String connectLiveRoomId;
    public int isPk;

    /**
     * Three Strings come first (osType, netType, then connectLiveRoomId), so a swap still
     * compiles; keep the order.
     */
    public UserStartConnectLiveRequest(String osType, String netType, String connectLiveRoomId, int isPk) {
        this.osType = osType;
        this.netType = netType;
        this.connectLiveRoomId = connectLiveRoomId;
        this.isPk = isPk;
    }
}
