/*
 * Holds a post's detail without comments or replies: author, content, like count, images and
 * likers. Unlike SocialsDetail, socialContent is a public field that is read raw, with no
 * formatting step.
 */
package com.android.lesdo.domain.social;

import java.util.List;

/**
 * 社区，没有评论和回复
 */
public class SocialsDetailSocialNoComment {
    public String funcId;
    public int result;
    public String reason;
    public int isLike; //是否点赞
    public int isVisit; //社区是否浏览过
    public String uId;   //用户ID
    public String uName; //昵称
    public String uHeadPortraitMD5;  //头像MD5地址
    public int isFoucus;             //是否关注
    public String distanceDesc;      //距离描述信息
    public String releaseTime;       //发布时间
    public String socialId;          //社区ID
    public String socialContent;          //社区内容
    public String likeNum;           //社区点赞数量
    public List<String> socialImgMD5;       //社区的图片MD5信息集合
    public List<String> likeList; //点赞列表
    public List<LikeUserListBean> likeUserList; //点赞用户列表

    /**
     * This nested type is also the element type of SocialsDetail.likeUserList.
     */
    public static class LikeUserListBean {
        public String likeUserId; //点赞用户ID
        public String likeUserHeadMD5; //点赞用户的头像MD5地址
    }
}
