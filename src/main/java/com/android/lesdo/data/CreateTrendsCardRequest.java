/*
 * The constructor hands BaseRequest a fixed code and stores every argument in a public field; the
 * picture list is the same reference the caller passed, so changing that list afterwards changes
 * the request.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

import java.util.List;

/** socialAPI.createSocial: publish a social post (text, uploaded picture URLs, position, topic). */
public class CreateTrendsCardRequest extends BaseRequest {
    public String socialContent;
    public List<String> socialImgMD5s;
    public String longitude;
    public String latitude;
    public String topicId;

    public CreateTrendsCardRequest(String socialContent, List<String> socialImgMD5s, String longitude, String latitude, String topicId) {
        super("60030");
        this.socialContent = socialContent;
        this.socialImgMD5s = socialImgMD5s;
        this.longitude = longitude;
        this.latitude = latitude;
        this.topicId = topicId;
    }
}
