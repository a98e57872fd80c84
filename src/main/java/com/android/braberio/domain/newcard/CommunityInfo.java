/*
 * Models one community feed result: it extends ReusltInfo and adds lists of VipLiveListBean,
 * MovieListBean, AttendChatTutorListBean and CardBean, a ProductListBean, one RecommendTopicBean
 * with its own CardBean list, a list of TopicItem, and funcID and attendChatTutorUrl strings. The
 * nested static classes are plain holders for those parts and have no logic of their own. Most
 * fields are private with getter and setter pairs. attendChatTutorUrl, attendChatTutorList and
 * every field of AttendChatTutorListBean and TagsBean are public with no accessors. toString
 * prints funcID and several nested parts through their own toString, then appends the superclass
 * string.
 */
package com.android.braberio.domain.newcard;

import com.android.lesdo.domain.TopicItem;
import com.android.braberio.live.model.ReusltInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The superclass state is not repeated here; it is printed by super.toString at the end of this
 * class's toString.
 */
public class CommunityInfo extends ReusltInfo {

    /**
     * Private list fields start as null until their setter runs, so getVipLiveList and the other
     * list getters can return null.
     */
    private List<VipLiveListBean> vipLiveList;
    private ProductListBean productList;
    /**
     * Public with no getter or setter; other code reads and assigns these two fields directly.
     */
    public String attendChatTutorUrl;
    public List<AttendChatTutorListBean> attendChatTutorList;
    private List<MovieListBean> movieList;
    /**
     * Shares the CardBean type with RecommendTopicBean.topicPostedList, so code written for one
     * list works on the other.
     */
    private List<CardBean> recommendList;
    private RecommendTopicBean recommendTopic;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances, and
     * a List from elsewhere must first be copied into one.
     */
    private ArrayList<TopicItem> moreHotTopics;   //更对热门话题

    /**
     * A plain string with no validation; it is the first value toString prints.
     */
    private String funcID;

    public String getFuncID() {
        return funcID;
    }

    /**
     * Returns the stored list reference, so adding to the result changes this object's list.
     */
    public ArrayList<TopicItem> getMoreHotTopics() {
        return moreHotTopics;
    }

    public List<MovieListBean> getMovieList() {
        return movieList;
    }

    public ProductListBean getProductList() {
        return productList;
    }

    public List<CardBean> getRecommendList() {
        return recommendList;
    }

    public RecommendTopicBean getRecommendTopic() {
        return recommendTopic;
    }

    public List<VipLiveListBean> getVipLiveList() {
        return vipLiveList;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    /**
     * Keeps the caller's list itself; changes the caller makes to it afterwards are seen here.
     */
    public void setMoreHotTopics(ArrayList<TopicItem> moreHotTopics) {
        this.moreHotTopics = moreHotTopics;
    }

    public void setMovieList(List<MovieListBean> movieList) {
        this.movieList = movieList;
    }

    public void setProductList(ProductListBean productList) {
        this.productList = productList;
    }

    /**
     * Stores the reference as given, including null, which later makes getRecommendList return
     * null.
     */
    public void setRecommendList(List<CardBean> recommendList) {
        this.recommendList = recommendList;
    }

    public void setRecommendTopic(RecommendTopicBean recommendTopic) {
        this.recommendTopic = recommendTopic;
    }

    public void setVipLiveList(List<VipLiveListBean> vipLiveList) {
        this.vipLiveList = vipLiveList;
    }




    /**
     * Wraps a single string; an unset allUrl reads back as null, and with no toString of its own
     * it prints in Object's default form inside the outer toString.
     */
    public static class ProductListBean {

        private String allUrl;

        public String getAllUrl() {
            return allUrl;
        }

        public void setAllUrl(String allUrl) {
            this.allUrl = allUrl;
        }
    }

    /**
     * Groups one topic's id and name, both stored as strings, with the cards listed under it.
     */
    public static class RecommendTopicBean {

        private String topicId;
        private String topicName;
        /**
         * Can be null or empty independently of topicId and topicName; nothing here ties them
         * together.
         */
        private List<CardBean> topicPostedList;

        public String getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public List<CardBean> getTopicPostedList() {
            return topicPostedList;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setTopicPostedList(List<CardBean> topicPostedList) {
            this.topicPostedList = topicPostedList;
        }

        @Override
        public String toString() {
            // topicPostedList prints through List.toString, which calls CardBean.toString on each
            // card, so a topic with two cards prints both card dumps inline.
            return "RecommendTopicBean{" +
                    "topicId='" + topicId + '\'' +
                    ", topicName='" + topicName + '\'' +
                    ", topicPostedList=" + topicPostedList +
                    '}';
        }
    }

    /**
     * Eight independent fields with no checks; focus and filmType are ints, and their values are
     * not limited here.
     */
    public static class MovieListBean {

        private String coverPicId;
        private String name;
        private int focus;
        private String url;
        /**
         * Set separately from coverPicId, so one can be present while the other is null.
         */
        private String coverPicIdMD5;
        private String introduction;
        private int filmType;
        private String filmNameForList;

        public String getCoverPicId() {
            return coverPicId;
        }

        public String getCoverPicIdMD5() {
            return coverPicIdMD5;
        }

        public String getFilmNameForList() {
            return filmNameForList;
        }

        public int getFilmType() {
            return filmType;
        }

        public int getFocus() {
            return focus;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setCoverPicId(String coverPicId) {
            this.coverPicId = coverPicId;
        }

        public void setCoverPicIdMD5(String coverPicIdMD5) {
            this.coverPicIdMD5 = coverPicIdMD5;
        }

        public void setFilmNameForList(String filmNameForList) {
            this.filmNameForList = filmNameForList;
        }

        public void setFilmType(int filmType) {
            this.filmType = filmType;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Prints fields in declaration order, quoting the string fields and leaving the two
            // ints unquoted.
            return "MovieListBean{" +
                    "coverPicId='" + coverPicId + '\'' +
                    ", name='" + name + '\'' +
                    ", focus=" + focus +
                    ", url='" + url + '\'' +
                    ", coverPicIdMD5='" + coverPicIdMD5 + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", filmType=" + filmType +
                    ", filmNameForList='" + filmNameForList + '\'' +
                    '}';
        }
    }

    /**
     * Holds one entry's strings and three int fields; time and status values are kept as text and
     * are not parsed here.
     */
    public static class VipLiveListBean {

        private String liveTime;
        private String liveUserName;
        private String liveTitle;
        /**
         * Defaults to 0 until set, as does liveConnectStatus.
         */
        private int isFocus;
        private String userPicId;
        private String userPicIdMD5;
        private String liveUserId;
        private String dateTime;
        private String status;
        private String introduce;
        private int liveConnectStatus;

        public String getDateTime() {
            return dateTime;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public int getLiveConnectStatus() {
            return liveConnectStatus;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public String getLiveUserName() {
            return liveUserName;
        }

        public String getStatus() {
            return status;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public void setLiveConnectStatus(int liveConnectStatus) {
            this.liveConnectStatus = liveConnectStatus;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public void setLiveUserName(String liveUserName) {
            this.liveUserName = liveUserName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }

        @Override
        public String toString() {
            // Fields appear in the same order as their declarations.
            return "VipLiveListBean{" +
                    "liveTime='" + liveTime + '\'' +
                    ", liveUserName='" + liveUserName + '\'' +
                    ", liveTitle='" + liveTitle + '\'' +
                    ", isFocus=" + isFocus +
                    ", userPicId='" + userPicId + '\'' +
                    ", userPicIdMD5='" + userPicIdMD5 + '\'' +
                    ", liveUserId='" + liveUserId + '\'' +
                    ", dateTime='" + dateTime + '\'' +
                    ", status='" + status + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", liveConnectStatus='" + liveConnectStatus + '\'' +
                    '}';
        }
    }

    /**
     * Every field is public and there is no toString, so printing an instance gives Object's
     * default class name and hash form.
     */
    public static class AttendChatTutorListBean {

        public String title;
        public int isFocus;
        public int age;
        /**
         * An int here, while CardBean.userId is a String, so comparing the two needs a conversion.
         */
        public int userId;
        public String userName;
        public int constellation;
        public String headPicIdMD5;
        public String signDesc;
        public String score;
        public int sexual;
        public String personalUrl;
        public int isBusy;
        /**
         * Public and null until assigned; readers must check before iterating.
         */
        public List<TagsBean> tags;

        /**
         * Three strings per tag with no format check on bgColor or fontColor.
         */
        public static class TagsBean {
            public String bgColor;
            public String fontColor;
            public String name;
        }
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString, and a null part prints as null, for
        // example productList=null when none was set; the superclass string follows after a space.
        return "CommunityInfo{" +
                "funcID='" + funcID + '\'' +
                ", productList=" + productList +
                ", recommendTopic=" + recommendTopic +
                ", recommendList=" + recommendList +
                ", vipLiveList=" + vipLiveList +
                ", movieList=" + movieList +
                "} " + super.toString();
    }
}
