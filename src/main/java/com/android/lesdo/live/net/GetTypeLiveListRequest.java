/*
 * Sent to live/findLiveListInfoByType.do to get one page of rooms of the type queryType near the
 * given place.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for a page of the live list of one type.
 */
public class GetTypeLiveListRequest extends BaseRequest {
    public int queryType;
    public int offset;
    public int count;
    public String lng;
    public String lat;

    /**
     * Takes lng before lat, unlike GetSquareInfoRequest; both are Strings, so swapped arguments
     * still compile.
     */
    public GetTypeLiveListRequest(int queryType, int offset, int count, String lng, String lat) {
        this.queryType = queryType;
        this.offset = offset;
        this.count = count;
        this.lng = lng;
        this.lat = lat;
    }
}
