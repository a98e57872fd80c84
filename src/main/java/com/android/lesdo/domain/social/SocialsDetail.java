/*
 * Holds one post's detail view: author, content, counts, images, likers and comments with their
 * replies. As in Social, the content text is private and is formatted each time it is read; every
 * other field is public. Nested classes describe a single comment and a single liker.
 */
package com.android.lesdo.domain.social;

import com.android.lesdo.utilcode.util.StringUtils;

import java.util.List;

/**
 * 社区详情
 */
public class SocialsDetail {
    public String funcId;
    public int result;
    public String reason;
    public int isLike; //是否点赞
    public int islastPage;   //是否最后一页
    public String uId;   //用户ID
    public String uName; //昵称
    public String uHeadPortraitMD5;  //头像MD5地址
    public int isFoucus;             //是否关注
    public String distanceDesc;      //距离描述信息
    public String releaseTime;       //发布时间
    public String socialId;          //社区ID
    private String socialContent;          //社区内容
    public String commentNum;        //社区评论数量
    public String likeNum;           //社区点赞数量
    public String topicName;//广场名称
    public String topicId;//广场话题ID
    public List<String> socialImgMD5;       //社区的图片MD5信息集合
    public List<String> likeList; //点赞列表
    public List<CommentListBean> commentList;  //评论列表
    public int isVisit; //社区是否浏览过
    public int memberLevel; //认证用户等级
    public int isMaxVip; // 是否是最大会员
    public int vipStatus; //认证等级
    /**
     * Its element type is the one nested in SocialsDetailSocialNoComment. The like-user class
     * declared below has the same two fields but is a separate type, so neither can be assigned to
     * the other.
     */
    public List<SocialsDetailSocialNoComment.LikeUserListBean> likeUserList; //点赞用户列表

    /**
     * Formats through StringUtils.formatContent on each call; if that throws an Exception, it
     * prints the trace and falls back to the raw stored text.
     */
    public String getSocialContent() {
        try {
            return StringUtils.formatContent(socialContent);
        } catch (Exception e) {
            e.printStackTrace();
            return socialContent;
        }
    }

    public void setSocialContent(String socialContent) {
        this.socialContent = socialContent;
    }

    /**
     * One comment. The reply-prefixed fields describe the reply attached to it, and both status
     * fields are plain ints with no meaning fixed in this class.
     */
    public static class CommentListBean {
        public String commentId;      //评论ID
        public String uId;            //用户ID
        public String uName;          //昵称
        public String uHeadMD5;       //头像MD5地址
        public String socialId;       //社区ID
        public String replyId;        //回复ID
        public String commentContent; //评论内容
        public String replyContent;   //回复内容
        public String replyUserId;    //回复用户ID
        public String replyUserName;  //回复用户昵称
        public String replyUheadMD5;  //回复用户头像MD5地址
        public String timeDesc;       //评论时间
        /**
         * 评论状态
         */
        public int commentStatus;
        public int replyStatus;
    }

    public static class LikeUserListBean {
        public String likeUserId; //点赞用户ID
        public String likeUserHeadMD5; //点赞用户的头像MD5地址
    }
}
