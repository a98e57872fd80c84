/*
 * Holds the data tied to starting a live broadcast: result code, reason and funcId, chat room and
 * live room ids, push and RTMP pull URLs, head picture ids, share texts, coin counts, a ranking,
 * Zego room and stream ids, and pendant data. The nested LivePendantBean describes one pendant and
 * LivePendantListBean describes list entries; both carry the same five string fields. Most state
 * is private behind getters and setters, but userLiveLevel and the two Zego ids are public fields
 * that callers read and write directly.
 */
package com.android.braberio.live.model;

import java.util.List;

public class StartLiveInfo{
    private String funcId;
    private int result;
    private String reason;

    private String chatRoomId;
    private String rtmpPullUrl;
    private String livecid;
    private String pushUrl;
    private String headPicId;
    private String headPicIdMD5;
    /**
     * Stored as text rather than a number, like userCoinNumber, so any arithmetic on it needs
     * parsing first.
     */
    private String historyDoCoinsNum;
    private String shareUrl;
    private String sharePicUrl;
    private String shareContent;
    private String shareTitle;
    /**
     * Public with no accessor, so callers read and assign it directly. As an int it reads 0 until
     * set.
     */
    public int userLiveLevel;

    public String zegoLiveId;// zegoliveroom
    public String zegoLiveStreamId;
    /**
     * Holds pendant entries as a list, separate from the single livePendant below. It stays null
     * until setLivePendantList runs, so readers must allow for null.
     */
    private List<LivePendantListBean> livePendantList;
    /**
     * A single pendant of its own type. Nothing in this class links it to the entries in
     * livePendantList.
     */
    private LivePendantBean livePendant;

    public static class LivePendantBean{
        private String fansUserId;
        private String fansPicIdMD5;
        private String iconImg;
        private String pendantName;
        private String liveUserId;

        public String getFansPicIdMD5() {
            return fansPicIdMD5;
        }

        public String getFansUserId() {
            return fansUserId;
        }

        public String getIconImg() {
            return iconImg;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public String getPendantName() {
            return pendantName;
        }

        public void setFansPicIdMD5(String fansPicIdMD5) {
            this.fansPicIdMD5 = fansPicIdMD5;
        }

        public void setFansUserId(String fansUserId) {
            this.fansUserId = fansUserId;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public void setPendantName(String pendantName) {
            this.pendantName = pendantName;
        }

    }
    /**
     * Has the same fields and accessors as LivePendantBean but is an unrelated type. An instance
     * of one cannot be passed or cast where the other is expected, so converting means copying
     * each field.
     */
    public static class LivePendantListBean{
        private String fansUserId;
        private String fansPicIdMD5;
        private String iconImg;
        private String pendantName;
        private String liveUserId;

        public String getFansPicIdMD5() {
            return fansPicIdMD5;
        }

        public String getFansUserId() {
            return fansUserId;
        }

        public String getIconImg() {
            return iconImg;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public String getPendantName() {
            return pendantName;
        }

        public void setFansPicIdMD5(String fansPicIdMD5) {
            this.fansPicIdMD5 = fansPicIdMD5;
        }

        public void setFansUserId(String fansUserId) {
            this.fansUserId = fansUserId;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public void setPendantName(String pendantName) {
            this.pendantName = pendantName;
        }
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public String getHistoryDoCoinsNum() {
        return historyDoCoinsNum;
    }

    public String getLivecid() {
        return livecid;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }




    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<LivePendantListBean> getLivePendantList() {
        return livePendantList;
    }

    public LivePendantBean getLivePendant() {
        return livePendant;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public void setHistoryDoCoinsNum(String historyDoCoinsNum) {
        this.historyDoCoinsNum = historyDoCoinsNum;
    }

    public void setLivecid(String livecid) {
        this.livecid = livecid;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRtmpPullUrl(String rtmpPullUrl) {
        this.rtmpPullUrl = rtmpPullUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setLivePendantList(List<LivePendantListBean> livePendantList) {
        this.livePendantList = livePendantList;
    }

    public void setLivePendant(LivePendantBean livePendant) {
        this.livePendant = livePendant;
    }

    /**
     * These accessors come before the field they use, which is declared further down. Java
     * resolves fields across the whole class body, so this order has no effect.
     */
    public String getUserCoinNumber() {
        return userCoinNumber;
    }

    public void setUserCoinNumber(String userCoinNumber) {
        this.userCoinNumber = userCoinNumber;
    }


    private String userCoinNumber;

    private String liveRoomId;
    private String liveRoomTheme;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getLiveRoomTheme() {
        return liveRoomTheme;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setLiveRoomTheme(String liveRoomTheme) {
        this.liveRoomTheme = liveRoomTheme;
    }
    /**
     * Only a getter is declared, so code outside the class has no accessor to assign it. It reads
     * 0 until the private field is written.
     */
    private int userRanking;

    public int getUserRanking() {
        return userRanking;
    }


    /**
     * Prints only the fourteen fields from funcId to shareTitle, with each string wrapped in
     * single quotes, so a null one appears as funcId='null'. The Zego ids, pendants,
     * userLiveLevel, userCoinNumber, the live room fields and userRanking never appear in the
     * output.
     */
    @Override
    public String toString() {
        return "StartLiveInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", rtmpPullUrl='" + rtmpPullUrl + '\'' +
                ", livecid='" + livecid + '\'' +
                ", pushUrl='" + pushUrl + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", historyDoCoinsNum='" + historyDoCoinsNum + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", sharePicUrl='" + sharePicUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                '}';
    }

}
