/*
 * targetId names whose posts are asked for, the caller's position goes along as two strings, and
 * offset with count pages the list; the constructor gives BaseRequest a fixed code.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** socialAPI.getUserSocial: a page of one user's moments (the profile page), around a position. */
public class GetUserSocialBaseRequest extends BaseRequest {
    public String targetId;
    public String longitude;
    public String latitude;
    public int offset;
    public int count;

    public GetUserSocialBaseRequest(String targetId, String longitude, String latitude, int offset, int count) {
        super("60011");
        this.targetId = targetId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.offset = offset;
        this.count = count;
    }
}
