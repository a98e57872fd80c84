/*
 * Request body with two user ids, liveUserId for the listener and userId for the user.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the secret-chat time left between a listener and a user.
 */
public class CheckChatTimeRequest extends BaseRequest {
    public String liveUserId;
    public String userId;

    /**
     * Both are strings, so the order liveUserId then userId must be kept.
     */
    public CheckChatTimeRequest(String liveUserId, String userId) {
        this.liveUserId = liveUserId;
        this.userId = userId;
    }
}
