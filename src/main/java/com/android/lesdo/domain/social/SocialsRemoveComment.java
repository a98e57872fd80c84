/*
 * Holds the outcome of deleting a comment: funcId, the result code and reason, and the user and
 * comment IDs.
 */
package com.android.lesdo.domain.social;

/**
 * 删除评论返回信息
 */
public class SocialsRemoveComment {
    public String funcId;
    public int result;
    public String reason;
    public String userId;    //用户ID
    public String commentId;    //评论ID
}
