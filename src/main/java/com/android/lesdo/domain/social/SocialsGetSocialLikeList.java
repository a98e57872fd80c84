/*
 * Holds one page of users who liked a post: outcome fields, a last-page flag, the user ID and a
 * list of short user profiles.
 */
package com.android.lesdo.domain.social;

import java.util.List;

/**
 * 社区的点赞用户返回信息
 */
public class SocialsGetSocialLikeList {
    public int result;
    public String reason;
    public String funcId;
    public int islastPage;      //是否是最后一页
    public String uId;   //用户ID
    public List<LikeListBean> likeList; //点赞列表（用户数据列表，包含用户关键信息）

    /**
     * One liker. Sex, membership and level values are kept as ints, and lastTime and distanceDesc
     * are kept as strings.
     */
    public static class LikeListBean {
        public String uId;      //用户ID
        public String uName;      //用户昵称
        public String uHeadMD5;      //用户头像MD5地址
        public int uSex;      //性别
        public String uSign; //用户签名
        public String lastTime; //最近发布社区（发布时间）
        public String distanceDesc;
        public int isMember;
        public int memberLevel;
        public int isMaxVip;
    }
}
