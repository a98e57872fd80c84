/*
 * Holds the square banner reply that SquareService fills with Gson from the server JSON. Because
 * no annotations rename anything, each field name has to match its JSON key exactly. SquareInfo
 * carries the call's funcID, result and reason strings plus the banner list, and each
 * BannerListEntity describes one banner. Gson fills the fields directly by reflection; the setters
 * and toString are for other code and for logging.
 */
package com.android.braberio.square.model;

import android.text.TextUtils;

import java.util.List;

public class SquareInfo {

    private String funcID;
    private String result;
    private String reason;
    /**
     * Stays null when the reply has no bannerList key, so callers must check it before iterating.
     */
    private List<BannerListEntity> bannerList;

    public List<BannerListEntity> getBannerList() {
        return bannerList;
    }

    public String getFuncID() {
        return funcID;
    }

    public String getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public void setBannerList(List<BannerListEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SquareInfo{" +
                "funcID='" + funcID + '\'' +
                ", result='" + result + '\'' +
                ", reason='" + reason + '\'' +
                ", bannerList=" + bannerList +
                '}';
    }

    /**
     * One banner entry. Keys missing from the JSON leave the strings null and leave topicId and
     * type at 0.
     */
    public static class BannerListEntity {

        private String coverPicId;
        private String coverPicIdMD5;
        private String postedSetId;
        private String title;
        /**
         * This is a plain int, so a non-numeric JSON value here makes Gson fail the whole parse.
         */
        private int topicId;
        private int type;
        private String url;
        private String videoId;
        private String filmId;
        /**
         * Kept as the raw string from the JSON; getIsShare turns it into a boolean.
         */
        private String isShare;

        public String getCoverPicId() {
            return coverPicId;
        }

        public String getCoverPicIdMD5() {
            return coverPicIdMD5;
        }

        public String getFilmId() {
            return filmId;
        }

        /**
         * True only when the stored value is exactly "1"; null, "0", "true" or any other text
         * gives false.
         */
        public boolean getIsShare() {
            return TextUtils.equals(isShare, "1");
        }

        public String getPostedSetId() {
            return postedSetId;
        }

        public String getTitle() {
            return title;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setCoverPicId(String coverPicId) {
            this.coverPicId = coverPicId;
        }

        public void setCoverPicIdMD5(String coverPicIdMD5) {
            this.coverPicIdMD5 = coverPicIdMD5;
        }

        public void setFilmId(String filmId) {
            this.filmId = filmId;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public void setPostedSetId(String postedSetId) {
            this.postedSetId = postedSetId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        /**
         * Prints every field except filmId. SquareService logs it through SquareInfo.toString.
         */
        @Override
        public String toString() {
            return "BannerListEntity{" +
                    "coverPicId='" + coverPicId + '\'' +
                    ", coverPicIdMD5='" + coverPicIdMD5 + '\'' +
                    ", postedSetId='" + postedSetId + '\'' +
                    ", title='" + title + '\'' +
                    ", topicId=" + topicId +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", isShare='" + isShare + '\'' +
                    '}';
        }
    }
}
