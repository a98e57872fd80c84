/*
 * Carries one anchor's user id to live/getGuardValue.do, whose reply the caller reads as
 * GetGuardValueInfo.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the guard price of an anchor.
 */
public class GetGuardValueRequest extends BaseRequest {
    public String liveUserId;

    public GetGuardValueRequest(String liveUserId) {
        this.liveUserId = liveUserId;
    }
}
