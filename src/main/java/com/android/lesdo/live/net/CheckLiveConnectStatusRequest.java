/*
 * Request body whose only own field is the room id, beside BaseRequest's fields.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the mic-link state of a room.
 */
public class CheckLiveConnectStatusRequest extends BaseRequest {
    public String liveRoomId;

    public CheckLiveConnectStatusRequest(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }
}
