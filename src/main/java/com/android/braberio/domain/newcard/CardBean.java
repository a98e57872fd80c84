/*
 * Holds one card's data as a mutable bean: counters as ints, identifiers, text and times as
 * strings, and several lists for topics and pictures. Every private field has a matching getter
 * and setter with no checks, so any value is accepted, including null lists and negative counts,
 * while memberLevel and isMaxVip are public and used directly. The same type fills the card lists
 * in CommunityInfo, its RecommendTopicBean, NewCommunityInfo and PostCardInfo, so a field added
 * here is carried by every card in those lists. toString builds a one-line dump of most fields by
 * string concatenation.
 */
package com.android.braberio.domain.newcard;

import java.util.List;

public class CardBean {

    /**
     * Int counters start at 0 until set, so a card whose count was never filled in looks the same
     * to callers as one with a real zero.
     */
    private int browseNum;
    private int commentNum;
    /**
     * Reference fields start as null, and their getters return that null unchanged, so callers
     * must check before using them.
     */
    private String content;
    /**
     * Kept as a String exactly as received; nothing in this class parses it or applies units.
     */
    private String distance;
    private String dynamicId;
    private int enjoyNum;
    /**
     * Stored as an int, not a boolean, and its setter has no range check, so any int value reaches
     * readers.
     */
    private int isEnjoy;
    private int postedNum;
    private String postedSetId;
    /**
     * Kept as text; no date parsing happens here, so ordering by this field compares strings.
     */
    private String postedTime;
    private String postedTitle;
    /**
     * Nothing here keeps topicIds and topicNames the same length or in step; each is set on its
     * own.
     */
    private List<Integer> topicIds;
    private List<String> topicNames;
    private String userAttribute;
    private String userId;
    private String userName;
    private String videoId;
    private String videoPicUrl;
    /**
     * Public with no getter or setter, so other code reads and assigns it directly, unlike the
     * private fields.
     */
    public int memberLevel;
    public int isMaxVip;
    private int isMember;
    private String headPicIdMD5;
    private String headPicId;
    /**
     * The wildcard element type means readers get Object elements and must cast them, and nothing
     * checks what type they are.
     */
    private List<?> picIds;
    /**
     * These three picture lists and allPicMD5List are set independently; nothing here keeps their
     * sizes or order aligned.
     */
    private List<String> picIdsMD5;
    private List<String> picMD5List;
    private List<String> allPicMD5List;


    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this bean.
     */
    public List<String> getAllPicMD5List() {
        return allPicMD5List;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public int getIsEnjoy() {
        return isEnjoy;
    }

    public int getIsMember() {
        return isMember;
    }

    /**
     * Because the result is List<?>, callers cannot add elements through it except null, though
     * they can read and remove.
     */
    public List<?> getPicIds() {
        return picIds;
    }

    public List<String> getPicIdsMD5() {
        return picIdsMD5;
    }

    public List<String> getPicMD5List() {
        return picMD5List;
    }



    public int getPostedNum() {
        return postedNum;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public String getPostedTitle() {
        return postedTitle;
    }

    public List<Integer> getTopicIds() {
        return topicIds;
    }

    public List<String> getTopicNames() {
        return topicNames;
    }

    public String getUserAttribute() {
        return userAttribute;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are seen
     * through this bean.
     */
    public void setAllPicMD5List(List<String> allPicMD5List) {
        this.allPicMD5List = allPicMD5List;
    }

    /**
     * No range check: a value such as -1 is stored and later returned as -1.
     */
    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setEnjoyNum(int enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public void setIsEnjoy(int isEnjoy) {
        this.isEnjoy = isEnjoy;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    /**
     * Accepts a list of any element type, for example a List<Integer> or a List<String>, since the
     * parameter is List<?>.
     */
    public void setPicIds(List<?> picIds) {
        this.picIds = picIds;
    }

    public void setPicIdsMD5(List<String> picIdsMD5) {
        this.picIdsMD5 = picIdsMD5;
    }

    public void setPicMD5List(List<String> picMD5List) {
        this.picMD5List = picMD5List;
    }



    public void setPostedNum(int postedNum) {
        this.postedNum = postedNum;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }

    public void setPostedTitle(String postedTitle) {
        this.postedTitle = postedTitle;
    }

    public void setTopicIds(List<Integer> topicIds) {
        this.topicIds = topicIds;
    }

    public void setTopicNames(List<String> topicNames) {
        this.topicNames = topicNames;
    }

    public void setUserAttribute(String userAttribute) {
        this.userAttribute = userAttribute;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    @Override
    public String toString() {
        // Concatenation turns a null field into the text null and prints each list through its own
        // toString, so an unset content prints as content='null' and a topicIds list holding 3 and
        // 7 prints as topicIds=[3, 7].
        return "CardBean{" +
                "browseNum=" + browseNum +
                ", commentNum=" + commentNum +
                ", content='" + content + '\'' +
                ", distance='" + distance + '\'' +
                ", dynamicId='" + dynamicId + '\'' +
                ", enjoyNum=" + enjoyNum +
                ", isEnjoy=" + isEnjoy +
                ", postedNum=" + postedNum +
                ", postedSetId='" + postedSetId + '\'' +
                ", postedTime='" + postedTime + '\'' +
                ", postedTitle='" + postedTitle + '\'' +
                ", userAttribute='" + userAttribute + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoPicUrl='" + videoPicUrl + '\'' +
                ", isMember=" + isMember +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", picIds=" + picIds +
                ", picIdsMD5=" + picIdsMD5 +
                ", picMD5List=" + picMD5List +
                ", topicIds=" + topicIds +
                ", topicNames=" + topicNames +
                ", allPicMD5List=" + allPicMD5List +
                '}';
    }
}
