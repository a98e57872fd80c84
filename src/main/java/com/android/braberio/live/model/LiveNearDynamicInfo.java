/*
 * Holds one reply listing social items for a user: header fields funcId, reason, result and
 * userId, plus a list of SocialDataBean items. Each item carries uId, uName and a head portrait
 * hash, memberLevel, socialContent, releaseTime, a list of image hashes, browse, comment and like
 * counts, and several int flags. All members are private fields behind plain getters and setters
 * that store and return values unchanged, so null lists and Strings pass straight through.
 */
package com.android.braberio.live.model;

import java.util.List;

/**
 * 主播动态
 */

public class LiveNearDynamicInfo {

    private String funcId;
    private String reason;
    private int result;
    private String userId;
    private List<SocialDataBean> socialData;

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing items through it changes
     * this reply; it is null if never set.
     */
    public List<SocialDataBean> getSocialData() {
        return socialData;
    }

    public void setSocialData(List<SocialDataBean> socialData) {
        this.socialData = socialData;
    }

    /**
     * One social item; every field is set only through its own setter, and none is derived from
     * another.
     */
    public static class SocialDataBean {

        /**
         * Browse, comment and like counts arrive as Strings, so they need parsing before any
         * arithmetic and may hold text that is not a number.
         */
        private String browseNum;
        private String commentNum;
        private String distanceDesc;
        /**
         * Spelled isFoucus, and the getter and setter repeat that spelling, so a rename has to
         * change all three together.
         */
        private int isFoucus;
        private int isMaxVip;
        private int isVisit;
        private String likeNum;
        /**
         * memberLevel is an int with no range check here; isMaxVip is stored separately and is not
         * computed from it.
         */
        private int memberLevel;
        /**
         * releaseTime is a String, so ordering items by it means parsing it in the caller.
         */
        private String releaseTime;
        private String socialContent;
        private String socialId;
        private int todayIsEnjoy;
        /**
         * The fields keep a lowercase u prefix while the accessors capitalise it, as in
         * getUHeadPortraitMD5 and getUId.
         */
        private String uHeadPortraitMD5;
        private String uId;
        private String uName;
        /**
         * Image hashes as a list that may be null or empty; the getter returns this same list
         * object.
         */
        private List<String> socialImgMD5;

        public String getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(String browseNum) {
            this.browseNum = browseNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getDistanceDesc() {
            return distanceDesc;
        }

        public void setDistanceDesc(String distanceDesc) {
            this.distanceDesc = distanceDesc;
        }

        public int getIsFoucus() {
            return isFoucus;
        }

        public void setIsFoucus(int isFoucus) {
            this.isFoucus = isFoucus;
        }

        public int getIsMaxVip() {
            return isMaxVip;
        }

        public void setIsMaxVip(int isMaxVip) {
            this.isMaxVip = isMaxVip;
        }

        public int getIsVisit() {
            return isVisit;
        }

        public void setIsVisit(int isVisit) {
            this.isVisit = isVisit;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public int getMemberLevel() {
            return memberLevel;
        }

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getSocialContent() {
            return socialContent;
        }

        public void setSocialContent(String socialContent) {
            this.socialContent = socialContent;
        }

        public String getSocialId() {
            return socialId;
        }

        public void setSocialId(String socialId) {
            this.socialId = socialId;
        }

        public int getTodayIsEnjoy() {
            return todayIsEnjoy;
        }

        public void setTodayIsEnjoy(int todayIsEnjoy) {
            this.todayIsEnjoy = todayIsEnjoy;
        }

        public String getUHeadPortraitMD5() {
            return uHeadPortraitMD5;
        }

        public void setUHeadPortraitMD5(String uHeadPortraitMD5) {
            this.uHeadPortraitMD5 = uHeadPortraitMD5;
        }

        public String getUId() {
            return uId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public String getUName() {
            return uName;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public List<String> getSocialImgMD5() {
            return socialImgMD5;
        }

        public void setSocialImgMD5(List<String> socialImgMD5) {
            this.socialImgMD5 = socialImgMD5;
        }
    }
}
