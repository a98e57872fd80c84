/*
 * Holds one video record as plain mutable data: a result code and reason, share, topic and title
 * fields, access flags, play counts and colour strings, plus references to nested beans for the
 * share card, main video, layout and several lists. Every method is a getter or setter that reads
 * or writes one field directly, except toString, which renders all fields in declaration order.
 * There is no constructor logic, validation or derived value, so an object's state is exactly what
 * its setters were last given, and any field never set stays null or 0. The nested classes are
 * static, so each can be created and filled without an enclosing VideoItem.
 */
package com.android.braberio.video.model;

import java.util.List;

/**
 * Instances start with every reference null and every int 0 until setters run, so a reader of any
 * String, bean or list field must handle null.
 */
public class VideoItem {
    /**
     * Nothing in this class reads result or reason to decide anything; the pair is carried
     * unchanged from setter to getter and into toString.
     */
    private int result;
    private String reason;
    private String funcID;
    private String shareUrl;
    /**
     * Each PicId field and its PicIdMD5 partner are separate Strings; no code here keeps them in
     * step, so setting one leaves the other unchanged.
     */
    private String sharePicId;
    private String sharePicIdMD5;
    private int topicId;
    private String topicDesc;
    private String title;
    /**
     * isForenotice, isFree and isMember are plain ints: any value, negatives included, is accepted
     * and returned unchanged, and each reads 0 until set.
     */
    private int isForenotice;
    private int isFree;
    private String videoId;
    /**
     * cardShareInfo, mainVideo and layoutInfo each hold one nested bean, while the List fields
     * below hold zero or more; an empty list and a null list are distinct states here.
     */
    private CardShareInfoBean cardShareInfo;
    private MainVideoBean mainVideo;
    private String headPicId;
    private String headPicIdMD5;
    /**
     * playNum and onPlaynum are independent ints with no relation enforced between them; a count
     * above 2,147,483,647 cannot be held, and nothing here rejects negatives.
     */
    private int playNum;
    private int onPlaynum;
    /**
     * Typed String here, while PostedSetInfoBean.userId is an int; no conversion between the two
     * exists in this class, so comparing them needs an explicit one.
     */
    private String userId;
    private int isMember;
    private String memberAlertPicId;
    private String memberAlertPicIdMD5;
    /**
     * Colour values are kept as raw Strings; nothing here parses them or checks their format.
     */
    private String backgroundColor;
    private String descBackgroundColor;
    private String descColor;
    /**
     * LayoutInfoBean has String fields named after the List fields below, but nothing here links
     * the two; each is set and read separately.
     */
    private LayoutInfoBean layoutInfo;
    private List<ActorsInfoBean> actorsInfo;
    /**
     * The two stage-picture lists are independent references; this class keeps neither their
     * lengths nor their order aligned, so index i in one need not match index i in the other.
     */
    private List<String> stagePicIdsInfo;
    private List<String> stagePicIdsInfoMD5;
    private List<InterviewListBean> interviewList;
    private List<FeatureListBean> featureList;
    private List<PostedSetInfoBean> postedSetInfo;

    /**
     * Returns the stored list reference itself, not a copy, so adding to or removing from the
     * result changes this object's contents; it is null if never set.
     */
    public List<ActorsInfoBean> getActorsInfo() {
        return actorsInfo;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public CardShareInfoBean getCardShareInfo() {
        return cardShareInfo;
    }

    public String getDescBackgroundColor() {
        return descBackgroundColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public List<FeatureListBean> getFeatureList() {
        return featureList;
    }

    public String getFuncID() {
        return funcID;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public List<InterviewListBean> getInterviewList() {
        return interviewList;
    }

    public int getIsForenotice() {
        return isForenotice;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsMember() {
        return isMember;
    }

    public LayoutInfoBean getLayoutInfo() {
        return layoutInfo;
    }

    public MainVideoBean getMainVideo() {
        return mainVideo;
    }

    public String getMemberAlertPicId() {
        return memberAlertPicId;
    }

    public String getMemberAlertPicIdMD5() {
        return memberAlertPicIdMD5;
    }

    public int getOnPlaynum() {
        return onPlaynum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public List<PostedSetInfoBean> getPostedSetInfo() {
        return postedSetInfo;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getSharePicId() {
        return sharePicId;
    }

    public String getSharePicIdMD5() {
        return sharePicIdMD5;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<String> getStagePicIdsInfo() {
        return stagePicIdsInfo;
    }

    public List<String> getStagePicIdsInfoMD5() {
        return stagePicIdsInfoMD5;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Stores the caller's list reference as given; later changes the caller makes to that list
     * show through getActorsInfo, and null is stored without complaint.
     */
    public void setActorsInfo(List<ActorsInfoBean> actorsInfo) {
        this.actorsInfo = actorsInfo;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCardShareInfo(CardShareInfoBean cardShareInfo) {
        this.cardShareInfo = cardShareInfo;
    }

    public void setDescBackgroundColor(String descBackgroundColor) {
        this.descBackgroundColor = descBackgroundColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public void setFeatureList(List<FeatureListBean> featureList) {
        this.featureList = featureList;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public void setInterviewList(List<InterviewListBean> interviewList) {
        this.interviewList = interviewList;
    }

    public void setIsForenotice(int isForenotice) {
        this.isForenotice = isForenotice;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public void setLayoutInfo(LayoutInfoBean layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    /**
     * Replaces the whole nested bean reference; passing null drops it, after which getMainVideo
     * returns null.
     */
    public void setMainVideo(MainVideoBean mainVideo) {
        this.mainVideo = mainVideo;
    }

    public void setMemberAlertPicId(String memberAlertPicId) {
        this.memberAlertPicId = memberAlertPicId;
    }

    public void setMemberAlertPicIdMD5(String memberAlertPicIdMD5) {
        this.memberAlertPicIdMD5 = memberAlertPicIdMD5;
    }

    /**
     * Overwrites onPlaynum alone; playNum is untouched, so the two counts can disagree.
     */
    public void setOnPlaynum(int onPlaynum) {
        this.onPlaynum = onPlaynum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setPostedSetInfo(List<PostedSetInfoBean> postedSetInfo) {
        this.postedSetInfo = postedSetInfo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Any int is accepted; no range or meaning is checked.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public void setSharePicId(String sharePicId) {
        this.sharePicId = sharePicId;
    }

    public void setSharePicIdMD5(String sharePicIdMD5) {
        this.sharePicIdMD5 = sharePicIdMD5;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStagePicIdsInfo(List<String> stagePicIdsInfo) {
        this.stagePicIdsInfo = stagePicIdsInfo;
    }

    public void setStagePicIdsInfoMD5(List<String> stagePicIdsInfoMD5) {
        this.stagePicIdsInfoMD5 = stagePicIdsInfoMD5;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Builds a debugging string of all fields in declaration order. String fields are wrapped in
     * single quotes, so a null String prints as 'null' and looks the same as the text null; ints
     * and nested objects are printed unquoted.
     */
    @Override
    public String toString() {
        // The nested beans do not override toString, so cardShareInfo, mainVideo, layoutInfo and
        // bean list elements print as class name plus hash code rather than their field values,
        // while a null bean prints null and String lists print their contents like [a, b]. For
        // example, an item with only title set to Demo begins VideoItem{result=0, reason='null',
        // funcID='null' and contains title='Demo'.
        return "VideoItem{" +
                "result=" + result +
                ", reason='" + reason + '\'' +
                ", funcID='" + funcID + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", sharePicId='" + sharePicId + '\'' +
                ", sharePicIdMD5='" + sharePicIdMD5 + '\'' +
                ", topicId=" + topicId +
                ", topicDesc='" + topicDesc + '\'' +
                ", title='" + title + '\'' +
                ", isForenotice=" + isForenotice +
                ", isFree=" + isFree +
                ", videoId='" + videoId + '\'' +
                ", cardShareInfo=" + cardShareInfo +
                ", mainVideo=" + mainVideo +
                ", headPicId='" + headPicId + '\'' +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", playNum=" + playNum +
                ", onPlaynum=" + onPlaynum +
                ", userId='" + userId + '\'' +
                ", isMember=" + isMember +
                ", memberAlertPicId='" + memberAlertPicId + '\'' +
                ", memberAlertPicIdMD5='" + memberAlertPicIdMD5 + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", descBackgroundColor='" + descBackgroundColor + '\'' +
                ", descColor='" + descColor + '\'' +
                ", layoutInfo=" + layoutInfo +
                ", actorsInfo=" + actorsInfo +
                ", stagePicIdsInfo=" + stagePicIdsInfo +
                ", stagePicIdsInfoMD5=" + stagePicIdsInfoMD5 +
                ", interviewList=" + interviewList +
                ", featureList=" + featureList +
                ", postedSetInfo=" + postedSetInfo +
                '}';
    }

    /**
     * Groups the share-card text and image fields; cardSharePicId and cardSharePicUrl are both
     * kept, and nothing here chooses between them or derives one from the other.
     */
    public static class CardShareInfoBean {
        private String cardShareDesc;
        private String cardSharePicId;
        private String cardSharePicIdMD5;
        private String cardSharePicUrl;
        private String cardShareTitle;

        public String getCardShareDesc() {
            return cardShareDesc;
        }

        public String getCardSharePicId() {
            return cardSharePicId;
        }

        public String getCardSharePicIdMD5() {
            return cardSharePicIdMD5;
        }

        public String getCardSharePicUrl() {
            return cardSharePicUrl;
        }

        public String getCardShareTitle() {
            return cardShareTitle;
        }

        public void setCardShareDesc(String cardShareDesc) {
            this.cardShareDesc = cardShareDesc;
        }

        public void setCardSharePicId(String cardSharePicId) {
            this.cardSharePicId = cardSharePicId;
        }

        public void setCardSharePicIdMD5(String cardSharePicIdMD5) {
            this.cardSharePicIdMD5 = cardSharePicIdMD5;
        }

        public void setCardSharePicUrl(String cardSharePicUrl) {
            this.cardSharePicUrl = cardSharePicUrl;
        }

        public void setCardShareTitle(String cardShareTitle) {
            this.cardShareTitle = cardShareTitle;
        }
    }

    /**
     * Groups the main video's picture and source fields; videoUrl and videoYouKuId are
     * independent, so either, both or neither may be set and no method prefers one.
     */
    public static class MainVideoBean {
        private String videoPicId;
        private String videoPicIdMD5;
        private String videoUrl;
        private String videoYouKuId;

        public String getVideoPicId() {
            return videoPicId;
        }

        public String getVideoPicIdMD5() {
            return videoPicIdMD5;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoYouKuId() {
            return videoYouKuId;
        }

        public void setVideoPicId(String videoPicId) {
            this.videoPicId = videoPicId;
        }

        public void setVideoPicIdMD5(String videoPicIdMD5) {
            this.videoPicIdMD5 = videoPicIdMD5;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setVideoYouKuId(String videoYouKuId) {
            this.videoYouKuId = videoYouKuId;
        }
    }

    /**
     * All fields are Strings, unlike the same-named List fields on VideoItem; their content is
     * neither parsed nor checked here.
     */
    public static class LayoutInfoBean {
        private String actorsInfo;
        private String featureList;
        private String interviewList;
        private String postedSetInfo;
        private String stagePicIdsInfo;

        public String getActorsInfo() {
            return actorsInfo;
        }

        public String getFeatureList() {
            return featureList;
        }

        public String getInterviewList() {
            return interviewList;
        }

        public String getPostedSetInfo() {
            return postedSetInfo;
        }

        public String getStagePicIdsInfo() {
            return stagePicIdsInfo;
        }

        public void setActorsInfo(String actorsInfo) {
            this.actorsInfo = actorsInfo;
        }

        public void setFeatureList(String featureList) {
            this.featureList = featureList;
        }

        public void setInterviewList(String interviewList) {
            this.interviewList = interviewList;
        }

        public void setPostedSetInfo(String postedSetInfo) {
            this.postedSetInfo = postedSetInfo;
        }

        public void setStagePicIdsInfo(String stagePicIdsInfo) {
            this.stagePicIdsInfo = stagePicIdsInfo;
        }
    }

    /**
     * One entry of VideoItem.actorsInfo; id and name are not checked for uniqueness, so duplicate
     * actors can sit in the same list.
     */
    public static class ActorsInfoBean {
        private String id;
        private String name;
        private String picId;
        private String picIdMD5;
        private String job;
        private String focusButtonColor;
        /**
         * The only field in VideoItem or its nested beans with an explicit initialiser; it equals
         * the int default 0, so the value read before any setter call is the same either way.
         */
        private int isFocus = 0;

        public String getFocusButtonColor() {
            return focusButtonColor;
        }

        public String getId() {
            return id;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public String getJob() {
            return job;
        }

        public String getName() {
            return name;
        }

        public String getPicId() {
            return picId;
        }

        public String getPicIdMD5() {
            return picIdMD5;
        }

        public void setFocusButtonColor(String focusButtonColor) {
            this.focusButtonColor = focusButtonColor;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Accepts any int; nothing restricts isFocus to 0 or 1 or ties it to focusButtonColor.
         */
        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public void setPicIdMD5(String picIdMD5) {
            this.picIdMD5 = picIdMD5;
        }
    }

    /**
     * interviewPostedSetId is a String like PostedSetInfoBean.postedSetId, but no lookup between
     * interviews and posted sets exists here.
     */
    public static class InterviewListBean {
        private String interviewDesc;
        private String interviewPicId;
        private String interviewPicIdMD5;
        private String interviewTitle;
        private String interviewPostedSetId;

        public String getInterviewDesc() {
            return interviewDesc;
        }

        public String getInterviewPicId() {
            return interviewPicId;
        }

        public String getInterviewPicIdMD5() {
            return interviewPicIdMD5;
        }

        public String getInterviewPostedSetId() {
            return interviewPostedSetId;
        }

        public String getInterviewTitle() {
            return interviewTitle;
        }

        public void setInterviewDesc(String interviewDesc) {
            this.interviewDesc = interviewDesc;
        }

        public void setInterviewPicId(String interviewPicId) {
            this.interviewPicId = interviewPicId;
        }

        public void setInterviewPicIdMD5(String interviewPicIdMD5) {
            this.interviewPicIdMD5 = interviewPicIdMD5;
        }

        public void setInterviewPostedSetId(String interviewPostedSetId) {
            this.interviewPostedSetId = interviewPostedSetId;
        }

        public void setInterviewTitle(String interviewTitle) {
            this.interviewTitle = interviewTitle;
        }
    }

    /**
     * featureVideoId and featureVideoUrl are stored separately, like MainVideoBean's pair; neither
     * is derived from the other.
     */
    public static class FeatureListBean {
        private String featureContent;
        private String featurePicId;
        private String featurePicIdMD5;
        private String featureTitle;
        private String featureVideoId;
        private String featureVideoUrl;

        public String getFeatureContent() {
            return featureContent;
        }

        public String getFeaturePicId() {
            return featurePicId;
        }

        public String getFeaturePicIdMD5() {
            return featurePicIdMD5;
        }

        public String getFeatureTitle() {
            return featureTitle;
        }

        public String getFeatureVideoId() {
            return featureVideoId;
        }

        public String getFeatureVideoUrl() {
            return featureVideoUrl;
        }

        public void setFeatureContent(String featureContent) {
            this.featureContent = featureContent;
        }

        public void setFeaturePicId(String featurePicId) {
            this.featurePicId = featurePicId;
        }

        public void setFeaturePicIdMD5(String featurePicIdMD5) {
            this.featurePicIdMD5 = featurePicIdMD5;
        }

        public void setFeatureTitle(String featureTitle) {
            this.featureTitle = featureTitle;
        }

        public void setFeatureVideoId(String featureVideoId) {
            this.featureVideoId = featureVideoId;
        }

        public void setFeatureVideoUrl(String featureVideoUrl) {
            this.featureVideoUrl = featureVideoUrl;
        }
    }

    /**
     * userId is an int here, so an unset value reads as 0 rather than null, unlike the String
     * userId on VideoItem.
     */
    public static class PostedSetInfoBean {
        private String userPicId;
        private String userPicIdMD5;
        private String userName;
        private int userId;
        private String postedTitle;
        private String content;
        private String postedSetId;

        public String getContent() {
            return content;
        }

        public String getPostedSetId() {
            return postedSetId;
        }

        public String getPostedTitle() {
            return postedTitle;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPostedSetId(String postedSetId) {
            this.postedSetId = postedSetId;
        }

        public void setPostedTitle(String postedTitle) {
            this.postedTitle = postedTitle;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }
    }
}
