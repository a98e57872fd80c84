/*
 * Sends only the post id; the constructor passes BaseRequest a fixed code of its own.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** socialAPI.likeSocial: like a social post. */
public class LikeSocialBaseRequest extends BaseRequest {
    public String socialId;

    public LikeSocialBaseRequest(String socialId) {
        super("60020");
        this.socialId = socialId;
    }
}
