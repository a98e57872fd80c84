/*
 * Holds one community post: its author, distance and time text, counts, image MD5 list, flags and
 * topic. Almost every field is public and read directly. The content text is the exception: it is
 * private and goes through an accessor that formats it on each read. Counts such as commentNum,
 * likeNum and browseNum are strings, and yes/no flags such as isFoucus or todayIsEnjoy are ints.
 */
package com.android.lesdo.domain.social;

import com.android.lesdo.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Social implements Serializable {
    public String uId; //用户ID
    public String uName; //用户昵称
    public String uHeadPortraitMD5; //用户头像
    public int isFoucus; //是否关注
    public String distanceDesc; //距离描述信息
    public String releaseTime; //发布时间
    public String socialId; //社区ID
    private String socialContent; //社区内容
    public String commentNum; //评论次数
    public String likeNum; //点赞数量
    public String browseNum; //浏览数量
    public List<String> socialImgMD5; //社区的图片MD5信息集合
    public int todayIsEnjoy; //社区是否点赞
    public int isVisit; //社区是否浏览过
    public int memberLevel; //认证用户等级
    public int isMaxVip; // 是否是最大会员
    public int vipStatus; //认证等级
    public String topicId;//广场ID
    public String topicName;//广场名称
    public String activityAward;//主题中的奖励标识
    /**
     * 是否是推荐人员
     */
    public int isRecommend;

    /**
     * Runs the stored text through StringUtils.formatContent on every call. If that throws an
     * Exception, the stack trace is printed and the raw stored text is returned, so a formatting
     * failure reaches the caller as unformatted content rather than as an error.
     */
    public String getSocialContent() {
        try {
            return StringUtils.formatContent(socialContent);
        } catch (Exception e) {
            e.printStackTrace();
            return socialContent;
        }
    }

    /**
     * Stores the raw text; formatting happens only when the getter is called.
     */
    public void setSocialContent(String socialContent) {
        this.socialContent = socialContent;
    }

    @Override
    public String toString() {
        // Prints the raw socialContent rather than the formatted value, and activityAward is not
        // included.
        return "Social{" +
                "uId='" + uId + '\'' +
                ", uName='" + uName + '\'' +
                ", uHeadPortraitMD5='" + uHeadPortraitMD5 + '\'' +
                ", isFoucus=" + isFoucus +
                ", distanceDesc='" + distanceDesc + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", socialId='" + socialId + '\'' +
                ", socialContent='" + socialContent + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", likeNum='" + likeNum + '\'' +
                ", browseNum='" + browseNum + '\'' +
                ", socialImgMD5=" + socialImgMD5 +
                ", todayIsEnjoy=" + todayIsEnjoy +
                ", isVisit=" + isVisit +
                ", memberLevel=" + memberLevel +
                ", isMaxVip=" + isMaxVip +
                ", vipStatus=" + vipStatus +
                ", topicId='" + topicId + '\'' +
                ", topicName='" + topicName + '\'' +
                ", isRecommend=" + isRecommend +
                '}';
    }
}
