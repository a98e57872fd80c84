/*
 * Request body carrying the client's OS type, network type and target room, on top of
 * BaseRequest's fields.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for applying to the listener of a secret-chat room.
 */
public class ApplyAttendChatRequest extends BaseRequest {
    public String osType;
    public String netType;
    public String liveRoomId;

    /**
     * All three are strings, so the order osType, netType, liveRoomId must be kept.
     */
    public ApplyAttendChatRequest(String osType, String netType, String liveRoomId) {
        this.osType = osType;
        this.netType = netType;
        this.liveRoomId = liveRoomId;
    }
}
