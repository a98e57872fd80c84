/*
 * Request body carrying the anchor's user id and the guardDobi price, which is sent as given.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a viewer opening the super guard of an anchor at the price the room showed.
 */
public class BuyGuardRequest extends BaseRequest {
    public String liveUserId;
    public int guardDobi;

    public BuyGuardRequest(String liveUserId, int guardDobi) {
        this.liveUserId = liveUserId;
        this.guardDobi = guardDobi;
    }
}
