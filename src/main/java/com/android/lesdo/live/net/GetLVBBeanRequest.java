/*
 * Sent to live/findLiveListInfoV5.do to fetch one page of the live list.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a page of the live list.
 */
public class GetLVBBeanRequest extends BaseRequest {
    public String type;
    /**
     * All three values go out as given, and nothing here checks that offset or count are
     * non-negative.
     */
    public int offset;
    public int count;

    public GetLVBBeanRequest(String type, int offset, int count) {
        this.type = type;
        this.offset = offset;
        this.count = count;
    }
}
