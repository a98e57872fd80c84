/*
 * Holds the outcome of reporting a post: funcId, the result code, the reason, and the user and
 * post IDs.
 */
package com.android.lesdo.domain.social;

/**
 * 社区中举报操作的信息
 */
public class SocialsInformSocial {
    public String funcId;
    public int result;
    public String reason; //错误原因
    public String userId;    //用户ID
    public String socialId;    //社区ID
}
