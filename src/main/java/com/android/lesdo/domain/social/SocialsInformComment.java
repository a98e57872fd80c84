/*
 * Holds the outcome of reporting a comment: funcId, the result code and reason text, and the user
 * and comment IDs.
 */
package com.android.lesdo.domain.social;

/**
 * 评论举报信息
 */
public class SocialsInformComment {
    public String funcId;
    public int result;
    public String reason;
    public String userId;    //用户ID
    public String commentId;    //评论ID
}
