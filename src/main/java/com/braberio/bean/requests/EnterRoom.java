/*
 * Request that extends BaseRequest and carries the entering user's id as a String.
 */
package com.braberio.bean.requests;

import com.android.lesdo.protocal.request.BaseRequest;

public class EnterRoom extends BaseRequest {

    public String enterUserId;

    public EnterRoom(String enterUserId) {
        this.enterUserId = enterUserId;
    }

}
