/*
 * Holds the data for entering a live room: result and reason, stream URLs, room and live user
 * identifiers, share texts, PK scores and times, flags, and nested pendant, adverse-list and
 * guard-audience beans. Most members are plain getters and setters, and several fields are public
 * and read directly. A few accessors derive values: the PK score getters fall back to "0",
 * getRongChatRoomId reuses liveUserId, and getRoomUsersWithoutPublisher strips the live user from
 * liveUserList in place. updateHistoryAfterGift adds a gift's cost to the running coin total held
 * as a string.
 */
package com.android.braberio.live.model;

import android.text.TextUtils;

import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnterLiveInfo {

    private int result;
    private String reason;
    private String liveRoomId;
    private String rtmpPullUrl;
    private String pushUrl;
    private String aliPushUrl;
    private String aliRtmpPullUrl;
    private String livecid;
    private String liveRoomTheme;
    /**
     * Identifies the room's live user; getRongChatRoomId returns it, and
     * getRoomUsersWithoutPublisher matches list entries' userId against it.
     */
    private String liveUserId;
    private String liveUserName;
    private String headPicId;
    private String headPicIdMD5;
    private String userPicMD5;
    private String coverPicMD5;
    private int userCoinNum;
    private String topic;
    private String praiseNum;
    private String shareTitle;
    private String shareContent;
    private String sharePicUrl;
    private String shareUrl;
    private int userRanking;
    // 是否直播间管理员，1：是，0：不是
    private int isAdmin;
    /**
     * Read only through isSuper, which treats exactly 1 as true.
     */
    private int isControl;
    /**
     * Kept as a string holding a whole number. updateHistoryAfterGift parses it with
     * Integer.parseInt, so a null or non-numeric value makes that update leave it unchanged.
     */
    private String historyCoinNum;
    private String chatRoomId;
    private String liveSharePreviewTitle;
    private String liveSharePreviewButtonText;
    private String pkId;
    /**
     * Raw PK value. The getter turns null or empty into "0", while the setter stores whatever it
     * is given, including null.
     */
    private String currentPkDobi;
    private String currentPkOppositeDobi;
    private long pkStartTime;
    private long pkEndTime;
    private int livePkStatus;
    private List<AdverseListBean> adverseList;
    private String activityRemindContent;
    /**
     * activityIconMD5 : 钻石直播间图标
     * activityIconH5Link : 钻石直播间链接
     */

    private String activityIconMD5;
    private String activityIconH5Link;
    private GuardAudienceInfoBean guardAudienceInfo;
    private List<LivePendantBean> livePendantList;
    private String lastEmptyBonusId;
    private int isShowBonus;
    private String rongChatRoomId;
    /**
     * Public with a getter but no setter, so other code assigns it directly.
     */
    public String zegoLiveId;
    public String zegoLiveStreamId;
    private long refreshTime;
    private int topicDesc;
    private long currentTime;
    //"liverVersionMark": 1, //1-新版直播播放器，2,Zego播放器，3,超低延时云播放器
    public int liverVersionMark;
    private int liveNum;
    public int userLevel;
    public int userLiveLevel;
    // 是否收藏过该直播间 1是 0否
    private int isFocus;
    // 是否显示横屏按钮 1是 0否
    private int isShowLandscapeBtn;
    private String connLiveRoomId;
    private String liveConnUserId;
    private String liveConnUserName;
    private String liveConnUserPullUrl;
    private String liveConnUserStreamId;
    // 直播连屏状态 0未连屏 1连屏中 2连屏暂停(主播死掉) 3连屏关闭
    public int liveConnectStatus;
    private String funcId;
    public String tencentGroupId;
    public int tvType;
    public int isFreeSendBarrage;
    public int isHasTreasure;
    public String adverseUserPicMD5;
    public String adverseCoverPicMD5;
    public int adverseIsVoice;
    public int freeGiftCount;
    private int isFirstShare;
    /**
     * Mutable list. getRoomUsersWithoutPublisher removes an entry from this same object, not from
     * a copy, so every holder of the reference sees the change.
     */
    public ArrayList<LiveUserList> liveUserList;

    public String getCurrentPkDobi() {
        // Example: null or "" gives "0", and "35" gives "35". Callers can parse the result without
        // a null check, but a non-numeric string still passes through unchanged.
        return TextUtils.isEmpty(currentPkDobi) ? "0" : currentPkDobi;
    }
    public String getCurrentPkOppositeDobi() {
        return TextUtils.isEmpty(currentPkOppositeDobi) ? "0" : currentPkOppositeDobi;
    }

    public String getActivityRemindContent() {
        return activityRemindContent;
    }

    public List<AdverseListBean> getAdverseList() {
        return adverseList;
    }

    public String getAliPushUrl() {
        return aliPushUrl;
    }

    public String getAliRtmpPullUrl() {
        return aliRtmpPullUrl;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getCoverPicMD5() {
        return coverPicMD5;
    }

    public String getLiveConnUserName() {
        return liveConnUserName;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getFuncId() {
        return funcId;
    }

    public GuardAudienceInfoBean getGuardAudienceInfo() {
        return guardAudienceInfo;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public String getHistoryCoinNum() {
        return historyCoinNum;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsFirstShare() {
        return isFirstShare;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public int getIsShowBonus() {
        return isShowBonus;
    }

    public int getIsShowLandscapeBtn() {
        return isShowLandscapeBtn;
    }

    public String getLastEmptyBonusId() {
        return lastEmptyBonusId;
    }


    public int getLiveNum() {
        return liveNum;
    }

    public int getLivePkStatus() {
        return livePkStatus;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getLiveRoomTheme() {
        return liveRoomTheme;
    }

    public String getLiveSharePreviewButtonText() {
        return liveSharePreviewButtonText;
    }

    public String getLiveSharePreviewTitle() {
        return liveSharePreviewTitle;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public String getLivecid() {
        return livecid;
    }

    public long getPkEndTime() {
        return pkEndTime;
    }

    public String getPkId() {
        return pkId;
    }

    public long getPkStartTime() {
        return pkStartTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getReason() {
        return reason;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public int getResult() {
        return result;
    }

    // 聊天室ID取直播用户ID
    public String getRongChatRoomId() {
        // Returns null whenever liveUserId is unset; the rongChatRoomId field is not consulted
        // here.
        return liveUserId;
    }

    /**
     * Removes the live user's own entry from liveUserList in place and returns that same list. A
     * null or empty list comes back as it is.
     */
    public ArrayList<LiveUserList> getRoomUsersWithoutPublisher() {
        if (liveUserList == null || liveUserList.isEmpty()) {
            return liveUserList;
        }
        // Iterator.remove lets the list be edited during the walk without a
        // ConcurrentModificationException.
        Iterator<LiveUserList> iterator = liveUserList.iterator();
        while (iterator.hasNext()) {
            LiveUserList next = iterator.next();
            // With an empty liveUserId nothing matches, and only the first match is removed.
            // Example: users [A, B, A] with liveUserId A become [B, A], and a second call would
            // leave [B].
            if (!TextUtils.isEmpty(liveUserId) && liveUserId.equals(next.userId)) {
                iterator.remove();
                break;
            }
        }
        return liveUserList;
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

    public String getTopic() {
        return topic;
    }

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public String getUserPicMD5() {
        return userPicMD5;
    }

    public int getUserRanking() {
        return userRanking;
    }

    public String getZegoLiveId() {
        return zegoLiveId;
    }

    public String getZegoLiveStreamId() {
        return zegoLiveStreamId;
    }

    /**
     * True only when isFocus is exactly 1.
     */
    public boolean hasFollow() {
        return 1 == isFocus;
    }

    public boolean isSuper() {
        return isControl == 1;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setConnLiveRoomId(String connLiveRoomId) {
        this.connLiveRoomId = connLiveRoomId;
    }

    public void setCoverPicMD5(String coverPicMD5) {
        this.coverPicMD5 = coverPicMD5;
    }

    public void setCurrentPkDobi(String currentPkDobi) {
        this.currentPkDobi = currentPkDobi;
    }
    public void setCurrentPkOppositeDobi(String currentPkOppositeDobi) {
        this.currentPkOppositeDobi = currentPkOppositeDobi;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setGuardAudienceInfo(GuardAudienceInfoBean guardAudienceInfo) {
        this.guardAudienceInfo = guardAudienceInfo;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public void setHistoryCoinNum(String historyCoinNum) {
        this.historyCoinNum = historyCoinNum;
    }

    public void setIsFirstShare(int isFirstShare) {
        this.isFirstShare = isFirstShare;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setLiveConnUserName(String liveConnUserName) {
        this.liveConnUserName = liveConnUserName;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public void setLivePendantList(List<LivePendantBean> livePendantList) {
        this.livePendantList = livePendantList;
    }

    public void setLivePkStatus(int livePkStatus) {
        this.livePkStatus = livePkStatus;
    }

    public void setLiveRoomTheme(String liveRoomTheme) {
        this.liveRoomTheme = liveRoomTheme;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public void setPkEndTime(long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
        // Logs every assigned PK id, including null.
        AppLog.logInfo("setPkId" + pkId);
    }

    public void setPkStartTime(long pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    public void setUserRanking(int userRanking) {
        this.userRanking = userRanking;
    }

    /**
     * Adds the cost of count gifts of the given kind to historyCoinNum. Example: "100" plus 3
     * gifts priced 20 stores "160".
     */
    public void updateHistoryAfterGift(GiftInfo.GiftListBean bean, int count) {
        // A null gift leaves the total unchanged.
        if (bean == null) return;
        try {
            // parseInt throws on a null, empty or non-numeric total; the catch below then prints
            // the stack trace and keeps the old value.
            String result = String.valueOf(Integer.parseInt(getHistoryCoinNum()) + count * bean.getGiftPrice());
            DebugLog.logMile("updateHistoryAfterGift getHistoryCoinNum()=" + getHistoryCoinNum()
                    + ",,,, count = "
                    + result +
                    ",  result = " + result);
            // Stored back as a string, so the next call parses it again.
            setHistoryCoinNum(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pendant entry holding a name, an icon image, a fan head MD5, and fan and live user ids as
     * public fields.
     */
    public static class LivePendantBean {

        public String pendantName;
        public String iconImg;
        public String fansPicIdMD5;
        public String fansUserId;
        public String liveUserId;

    }

    /**
     * Outside code can read only activityLink and iconImg, through getters.
     */
    public static class AdverseListBean {

        private String activityLink;
        private String remindContent;
        private String iconImg;
        private boolean setActivityLink;
        private boolean setIconImg;
        private boolean setRemindContent;

        public String getActivityLink() {
            return activityLink;
        }

        public String getIconImg() {
            return iconImg;
        }

    }

    /**
     * Guard audience record in which userId, head MD5 and level are all strings.
     */
    public static class GuardAudienceInfoBean {

        private String userId;
        private String uHeadMD5;
        /**
         * Gson maps the JSON key "userLevel" to userLevelX, so the Java field name differs from
         * the key.
         */
        @SerializedName("userLevel")
        private String userLevelX;

        public String getUHeadMD5() {
            return uHeadMD5;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLevelX() {
            return userLevelX;
        }

        public void setUHeadMD5(String uHeadMD5) {
            this.uHeadMD5 = uHeadMD5;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserLevelX(String userLevelX) {
            this.userLevelX = userLevelX;
        }

    }
}
