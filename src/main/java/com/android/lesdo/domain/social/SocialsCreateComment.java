/*
 * Holds the outcome of creating a comment: funcId, the user ID, a result code and a reason text.
 */
package com.android.lesdo.domain.social;

/**
 * 社区中创建评论
 */
public class SocialsCreateComment {
    public String funcId;
    public String userId; //用户ID
    public int result;
    public String reason;
}
