/*
 * Sends only findUID, as given; BaseRequest's no-argument constructor is used, so no fixed code is
 * passed.
 */
package com.android.lesdo.data.chat;

import com.android.lesdo.protocal.request.BaseRequest;

/** One user's profile asked of the legacy API (getHomeBaseInfo, getUserDetailInfo): the user's id as findUID. */
public class GetUserBaseRequest extends BaseRequest {
    public String findUID;

    public GetUserBaseRequest(String findUID) {
        this.findUID = findUID;
    }
}
