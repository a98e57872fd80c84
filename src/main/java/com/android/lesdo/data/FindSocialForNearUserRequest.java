/*
 * Unlike the social requests that pass BaseRequest a fixed code, this one uses BaseRequest's
 * implicit no-argument constructor; the position travels as two strings, and offset with count
 * pages the result.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** socialAPI.findSocialForNearUser: a page of the posts near a position (the nearby lists' head row). */
public class FindSocialForNearUserRequest extends BaseRequest {
    public String longitude;
    public String latitude;
    public int offset;
    public int count;

    public FindSocialForNearUserRequest(String longitude, String latitude, int offset, int count) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.offset = offset;
        this.count = count;
    }
}
