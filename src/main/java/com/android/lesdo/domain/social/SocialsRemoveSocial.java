/*
 * Holds the outcome of deleting a post: funcId, the result code, the user and post IDs, and the
 * reason text.
 */
package com.android.lesdo.domain.social;

/**
 * 删除社区信息
 */
public class SocialsRemoveSocial {
    public String funcId;
    public int result;
    public String userId;    //用户ID
    public String socialId;  //社区ID
    public String reason;
}
