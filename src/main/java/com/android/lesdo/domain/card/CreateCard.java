/*
 * Carries the values for a post being created as a Serializable bean: the target set and channel,
 * text, picture ids, a single topic, an optional video and a share flag. Each accessor reads or
 * writes its field directly with no validation and no defaults beyond Java's, so nulls and zeros
 * pass through as given.
 */
package com.android.lesdo.domain.card;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All fields are Strings, primitives or an ArrayList of Strings, so default Java serialization
 * covers the whole object.
 */
public class CreateCard implements Serializable {

    protected String postedSetId;
    protected String channelId;
    protected String name;
    protected String title;
    protected String content;
    /**
     * Held as text and set independently of picIds; nothing here keeps the two consistent.
     */
    protected String picLength;
    /**
     * Typed as ArrayList rather than List, and the setter stores the caller's list itself, so
     * edits made to that list after setPicIds show up here.
     */
    protected ArrayList<String> picIds;
    /**
     * Private, unlike the other fields, so subclasses reach it only through getCreateTime and
     * setCreateTime; it is 0 until set.
     */
    private long createTime;
    /**
     * A single numeric topic, unlike the topic string arrays in CommonCardItem; it is 0 until set.
     */
    protected long topicId;
    protected String topicName;

    protected String videoPicUrl;
    protected String videoId;

    protected boolean isShareAuth;

    public String getPostedSetId() {
        return postedSetId;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicLength() {
        return picLength;
    }

    public void setPicLength(String picLength) {
        this.picLength = picLength;
    }

    public ArrayList<String> getPicIds() {
        return picIds;
    }

    public void setPicIds(ArrayList<String> picIds) {
        this.picIds = picIds;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public boolean isShareAuth() {
        return isShareAuth;
    }

    public void setIsShareAuth(boolean isShareAuth) {
        this.isShareAuth = isShareAuth;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Prints every field, including createTime; picIds is printed through the list's own
        // toString.
        return "CreateCard{" +
                "postedSetId='" + postedSetId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", picLength='" + picLength + '\'' +
                ", picIds=" + picIds +
                ", createTime=" + createTime +
                ", topicId=" + topicId +
                ", topicName='" + topicName + '\'' +
                ", videoPicUrl='" + videoPicUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", isShareAuth=" + isShareAuth +
                '}';
    }
}
