/*
 * Request body with the anchor's user id and the number of minutes to consume.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for consuming secret-chat time.
 */
public class ConsumChatTimeRequest extends BaseRequest {
    public String liveUserId;
    public int minutes;

    public ConsumChatTimeRequest(String liveUserId, int minutes) {
        this.liveUserId = liveUserId;
        this.minutes = minutes;
    }
}
