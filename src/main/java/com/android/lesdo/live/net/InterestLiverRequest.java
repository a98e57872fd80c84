/*
 * Shared by live/getInterestLive.do and live/getAllBonusList.do; it carries only paging values, so
 * both calls page the same way.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a page of recommended anchors or red envelopes.
 */
public class InterestLiverRequest extends BaseRequest {
    public int offset;
    public int count;

    public InterestLiverRequest(int offset, int count) {
        this.offset = offset;
        this.count = count;
    }
}
