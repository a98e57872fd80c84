/*
 * Request body giving the place as longitude and latitude strings; the constructor takes lng
 * first, then lat.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the live lists of all types near a place.
 */
public class GetAllTypeLiveListRequest extends BaseRequest {
    public String lng;
    public String lat;

    public GetAllTypeLiveListRequest(String lng, String lat) {
        this.lng = lng;
        this.lat = lat;
    }
}
