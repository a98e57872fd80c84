/*
 * Sent to live/getPkUserList.do, and the reply is read as GetUserLiveListInfo.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a page of anchors to invite to a PK.
 */
public class GetPKUserListRequest extends BaseRequest {
    public int offset;
    public int count;
    public String liveUserId;

    /**
     * The order is offset, count, then liveUserId, unlike GetLVBBeanRequest, where the type comes
     * first.
     */
    public GetPKUserListRequest(int offset, int count, String liveUserId) {
        this.offset = offset;
        this.count = count;
        this.liveUserId = liveUserId;
    }
}
