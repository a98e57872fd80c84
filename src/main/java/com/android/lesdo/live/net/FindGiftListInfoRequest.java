/*
 * Request body naming the room by its anchor's user id, not by a room id.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the gift list of a room.
 */
public class FindGiftListInfoRequest extends BaseRequest {
    public String liveUserId;

    public FindGiftListInfoRequest(String liveUserId) {
        this.liveUserId = liveUserId;
    }
}
