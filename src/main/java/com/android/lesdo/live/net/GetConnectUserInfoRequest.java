/*
 * Request body naming the connected user by id; only that id is added to BaseRequest's fields.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the profile of a user on the mic-link.
 */
public class GetConnectUserInfoRequest extends BaseRequest {
    public String connectUserId;

    public GetConnectUserInfoRequest(String connectUserId) {
        this.connectUserId = connectUserId;
    }
}
