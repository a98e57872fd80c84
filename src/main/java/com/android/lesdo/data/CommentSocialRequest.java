/*
 * The post id and the comment text are public fields set once by the constructor, which also hands
 * BaseRequest a fixed code of its own.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** socialAPI.commentSocial: comment on a social post (NewSocialDetailActivity). */
public class CommentSocialRequest extends BaseRequest {
    public String socialId;
    public String commentContent;

    public CommentSocialRequest(String socialId, String commentContent) {
        super("60050");
        this.socialId = socialId;
        this.commentContent = commentContent;
    }
}
