/*
 * Request body naming, by user id, the anchor whose secret-chat room to enter.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for entering a secret-chat room.
 */
public class EnterUserLiveRequest extends BaseRequest {
    public String liveUserId;

    public EnterUserLiveRequest(String liveUserId) {
        this.liveUserId = liveUserId;
    }
}
