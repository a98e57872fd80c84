/*
 * Holds a draft post shown for preview before it is published: name, title, text, chosen topic,
 * picture MD5 list, creation time and a sharing permission flag. Most fields are protected, but
 * createTime is private, so subclasses and the package reach every field except createTime
 * directly. All fields also have plain getters and setters that neither copy nor validate. The
 * class is Serializable.
 */
package com.android.lesdo.domain.social;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预览发布信息卡片
 */
public class SocialTrendsCard implements Serializable {
    protected String postedSetId; //社区动态集ID
    protected String channelId;//主题活动ID
    protected String name; //内容昵称
    protected String title; //标题
    protected String content; //内容
    /**
     * A long here, while Social and SocialsDetail keep topicId as a String, so passing a value
     * between them needs a conversion.
     */
    protected long topicId;
    protected String topicName;
    /**
     * A String kept apart from picIds; nothing here ties it to picIds.size(), so both must be
     * updated together by the caller.
     */
    protected String picLength; //选择图片个数
    protected ArrayList<String> picIds; //图片MD5信息
    /**
     * The only private field, so subclasses reach it only through getCreateTime and setCreateTime.
     */
    private long createTime; //创建时间
    protected boolean isShareAuth; //分享授权

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this card.
     */
    public ArrayList<String> getPicIds() {
        return picIds;
    }

    public String getPicLength() {
        return picLength;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public String getTitle() {
        return title;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean isShareAuth() {
        return isShareAuth;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsShareAuth(boolean isShareAuth) {
        this.isShareAuth = isShareAuth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicIds(ArrayList<String> picIds) {
        this.picIds = picIds;
    }

    public void setPicLength(String picLength) {
        this.picLength = picLength;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    @Override
    public String toString() {
        // The text starts with the label CreateCard rather than the class name, and it leaves out
        // topicId and topicName.
        return "CreateCard{" +
                "postedSetId='" + postedSetId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", picLength='" + picLength + '\'' +
                ", picIds=" + picIds +
                ", createTime=" + createTime +
                ", isShareAuth=" + isShareAuth +
                '}';
    }
}
