/*
 * queryType and nearType choose the feed and are passed through unchecked, and offset with count
 * pages it; the constructor hands BaseRequest a fixed code and stores each argument in its public
 * field.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** socialAPI.getSocials: a page of a social feed (queryType, nearType) around a position. */
public class GetSocialsBaseRequest extends BaseRequest {
    public int queryType;
    public int nearType;
    public String longitude;
    public String latitude;
    public int offset;
    public int count;

    public GetSocialsBaseRequest(int queryType, int nearType, String longitude, String latitude, int offset, int count) {
        super("60010");
        this.queryType = queryType;
        this.nearType = nearType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.offset = offset;
        this.count = count;
    }
}
