/*
 * Used by both live/checkBarrage.do and live/sendBarrage.do, so changing its fields changes both
 * calls.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a call about one room, by its anchor.
 */
public class GetLiveBaseRequest extends BaseRequest {
    public String liveUserId;

    public GetLiveBaseRequest(String liveUserId) {
        this.liveUserId = liveUserId;
    }
}
