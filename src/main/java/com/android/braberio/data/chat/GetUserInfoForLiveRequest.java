/*
 * A request carrying the id of the user whose live-room card is wanted, given once to the
 * constructor.
 */
package com.android.braberio.data.chat;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * A user's card in a live room (LiveUserPopWindow, live/getUserInfoLive): the user looked at.
 */
public class GetUserInfoForLiveRequest extends BaseRequest {
    public String findUserId;

    public GetUserInfoForLiveRequest(String findUserId) {
        this.findUserId = findUserId;
    }
}
