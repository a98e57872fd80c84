/*
 * Holds the post id plus offset and count, which page the comments returned with the post; the
 * constructor hands BaseRequest a fixed code.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** socialAPI.getSocialDetail: a social post with a page of its comments (NewSocialDetailActivity). */
public class SocialDetailRequest extends BaseRequest {
    public String socialId;
    public int offset;
    public int count;

    public SocialDetailRequest(String socialId, int offset, int count) {
        super("60040");
        this.socialId = socialId;
        this.offset = offset;
        this.count = count;
    }
}
