/*
 * Holds the outcome of liking a post: funcId, the result code and reason, the IDs, and the like
 * count kept as a string.
 */
package com.android.lesdo.domain.social;

/**
 * 点赞社区返回信息
 */
public class SocialsLikeSocial {
    public String funcId;
    public int result;
    public String reason;
    public String userId;    //用户ID
    public String socialId;  //社区ID
    public String likeNum;  //社区点赞数量
}
