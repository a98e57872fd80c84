/*
 * Carries only the connect room id of the connection to end, beside BaseRequest's fields.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for cancelling a secret-chat connection.
 */
public class CancelAttendChatRequest extends BaseRequest {
    public String connLiveRoomId;

    public CancelAttendChatRequest(String connLiveRoomId) {
        this.connLiveRoomId = connLiveRoomId;
    }
}
