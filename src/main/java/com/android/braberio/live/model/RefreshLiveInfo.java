/*
 * A snapshot of a live room's state: stream addresses, room and host identity, PK counters and
 * times, linked-host details, sharing text and the current audience list. Most fields are private
 * with plain accessors, but several are public and read directly, so both access styles are in
 * use. The only method with logic, getRoomUsersWithoutPublisher, edits liveUserList in place to
 * drop the host's own entry. The PK counters are stored as ints but returned as Strings.
 */
package com.android.braberio.live.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class RefreshLiveInfo {

    private String funcId;
    private int result;
    private String reason;
    /**
     * The push and pull stream addresses are stored exactly as supplied, with no format checks.
     */
    private String pushUrl;
    private String rtmpPullUrl;
    private String chatRoomId;
    private String topic;
    /**
     * topicDesc is an int, unlike the String topic.
     */
    private int topicDesc;
    /**
     * isFocus and isShowBonus are int flags rather than booleans. Which values count as on is not
     * defined in this class.
     */
    private int isFocus;
    private int isShowBonus;
    private String currentPkDobi;
    private String currentPkOppositeDobi;
    private String pkId;
    /**
     * The PK start and end times are longs whose unit is not set here. Compare them only with
     * values of the same source, such as currentTime.
     */
    private long pkStartTime;
    private long pkEndTime;
    private String connLiveRoomId;
    private String rongChatRoomId;
    public String adverseCoverPicMD5; // 被连麦主播背景图片MD5号
    public String adverseUserPicMD5;    // 被连麦主播头像图片MD5号
    public int adverseIsVoice; // 被连麦主播流类型

    private int isFreeSendBarrage;
    /**
     * refreshTime is an int with no unit defined here, and it defaults to 0 when unset.
     */
    private int refreshTime;
    /**
     * This type and the pendant list type are nested in EnterLiveInfo, so changes to those classes
     * change what this snapshot holds.
     */
    private EnterLiveInfo.GuardAudienceInfoBean guardAudienceInfo;

    //流的id
    private String zegoLiveId;
    private String zegoLiveStreamId;
    /**
     * isHasTreasure is a public int flag, read and written directly with no accessor.
     */
    public int isHasTreasure;

    /**
     * getRoomUsersWithoutPublisher matches audience entries against this id. When it is null or
     * empty, no entry is removed.
     */
    private String liveUserId;
    private String liveUserName;
    private String headPicId;
    private String headPicIdMD5;
    private long currentTime;
    private int liveNum;
    /**
     * praiseNum is a public String, so any number in it must be parsed by the caller.
     */
    public String praiseNum;
    private String coverPicMD5;
    /**
     * The list is public, so callers may replace it directly. getRoomUsersWithoutPublisher removes
     * from whichever list is assigned here, so that list must support Iterator.remove: an
     * unmodifiable list would throw UnsupportedOperationException.
     */
    public List<LiveUserList> liveUserList;
    private String liveRoomTheme;
    public int isShowLandscapeBtn;
    private String livecid;
    public int liveConnectStatus;
    public String liveGrade;//等级
    public String liveGradeDesc;//等级描述
    /**
     * The coin values use three different types: liveCoinNum is a double, userCoinNum an int and
     * historyCoinNum a String.
     */
    public double liveCoinNum;
    private int userRanking;
    private int isFirstShare;
    private int userCoinNum;
    private String historyCoinNum;
    private String liveRoomId;
    private int isAdmin;
    private int liverVersionMark;
    /**
     * userLiveLevel is reached through getLiveUserLevel and setLiveUserLevel, whose names do not
     * follow the field name.
     */
    private int userLiveLevel;
    /**
     * The four PK counters default to 0 and are exposed as Strings by their getters.
     */
    private int pkStartNumber;
    private int pkWinNumber;
    private int pkLoseNumber;
    private int pkDrawNumber;

    /**
     * The linked-user id, name, stream id and pull address are independent fields. Nothing here
     * checks that they describe the same user.
     */
    private String liveConnUserId;
    private String liveConnUserName;
    private String liveConnUserStreamId;
    private String liveConnUserPullUrl;

    private String sharePicUrl;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * The pendant list is null until set, and its getter returns the stored reference.
     */
    private List<EnterLiveInfo.LivePendantBean> livePendantList;

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getTopic() {
        return topic;
    }

    public int getTopicDesc() {
        return topicDesc;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public int getIsShowBonus() {
        return isShowBonus;
    }

    public String getCurrentPkDobi() {
        return currentPkDobi;
    }

    public String getCurrentPkOppositeDobi() {
        return currentPkOppositeDobi;
    }

    public String getPkId() {
        return pkId;
    }

    public long getPkStartTime() {
        return pkStartTime;
    }

    public long getPkEndTime() {
        return pkEndTime;
    }

    public String getConnLiveRoomId() {
        return connLiveRoomId;
    }

    public String getRongChatRoomId() {
        return rongChatRoomId;
    }

    public int getIsFreeSendBarrage() {
        return isFreeSendBarrage;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    /**
     * Returns the nested object itself, so edits made through it change this snapshot.
     */
    public EnterLiveInfo.GuardAudienceInfoBean getGuardAudienceInfo() {
        return guardAudienceInfo;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRtmpPullUrl(String rtmpPullUrl) {
        this.rtmpPullUrl = rtmpPullUrl;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicDesc(int topicDesc) {
        this.topicDesc = topicDesc;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setIsShowBonus(int isShowBonus) {
        this.isShowBonus = isShowBonus;
    }

    public void setCurrentPkDobi(String currentPkDobi) {
        this.currentPkDobi = currentPkDobi;
    }

    public void setCurrentPkOppositeDobi(String currentPkOppositeDobi) {
        this.currentPkOppositeDobi = currentPkOppositeDobi;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setPkStartTime(long pkStartTime) {
        this.pkStartTime = pkStartTime;
    }

    public void setPkEndTime(long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public void setConnLiveRoomId(String connLiveRoomId) {
        this.connLiveRoomId = connLiveRoomId;
    }

    public void setRongChatRoomId(String rongChatRoomId) {
        this.rongChatRoomId = rongChatRoomId;
    }

    public void setIsFreeSendBarrage(int isFreeSendBarrage) {
        this.isFreeSendBarrage = isFreeSendBarrage;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setGuardAudienceInfo(EnterLiveInfo.GuardAudienceInfoBean guardAudienceInfo) {
        this.guardAudienceInfo = guardAudienceInfo;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public List<EnterLiveInfo.LivePendantBean> getLivePendantList() {
        return livePendantList;
    }

    public void setLivePendantList(List<EnterLiveInfo.LivePendantBean> livePendantList) {
        this.livePendantList = livePendantList;
    }

    public String getCoverPicMD5() {
        return coverPicMD5;
    }

    public void setCoverPicMD5(String coverPicMD5) {
        this.coverPicMD5 = coverPicMD5;
    }

    /**
     * Removes at most one entry, the first whose userId equals liveUserId, and returns the same
     * list object rather than a copy. For example, with entries [A, H, B] and liveUserId H, the
     * list becomes [A, B]. A second call finds no H and returns [A, B] unchanged. A duplicate H
     * entry would survive the first call.
     */
    public List<LiveUserList> getRoomUsersWithoutPublisher() {
        // A null list is returned as null, and an empty one as the same empty list.
        if (liveUserList == null || liveUserList.isEmpty()) {
            return liveUserList;
        }

        // Drop the publisher's own entry from the room user list
        Iterator<LiveUserList> iterator = liveUserList.iterator();
        while (iterator.hasNext()) {
            LiveUserList userList = iterator.next();
            // liveUserId is checked on every pass. If it is null or "", no entry matches and the
            // list is returned whole. Calling equals on liveUserId means an entry with a null
            // userId does not throw.
            if (!TextUtils.isEmpty(liveUserId) && liveUserId.equals(userList.userId)) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // list.remove inside the loop would raise.
                iterator.remove();
                // Stopping here limits removal to the first match.
                break;
            }
        }
        // The removal is permanent: anything else holding liveUserList also sees the shorter list.
        return liveUserList;
    }

    public void setLiveRoomTheme(String liveRoomTheme) {
        this.liveRoomTheme = liveRoomTheme;
    }

    public String getLiveRoomTheme() {
        return liveRoomTheme;
    }

    public String getLivecid() {
        return livecid;
    }

    public void setLivecid(String livecid) {
        this.livecid = livecid;
    }

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    public String getHistoryCoinNum() {
        return historyCoinNum;
    }

    public void setHistoryCoinNum(String historyCoinNum) {
        this.historyCoinNum = historyCoinNum;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getLiverVersionMark() {
        return liverVersionMark;
    }

    public void setLiverVersionMark(int liverVersionMark) {
        this.liverVersionMark = liverVersionMark;
    }

    public int getLiveUserLevel() {
        return userLiveLevel;
    }

    public void setLiveUserLevel(int userLiveLevel) {
        this.userLiveLevel = userLiveLevel;
    }

    /**
     * String.valueOf turns the int counter into text, so 3 becomes "3" and an unset counter
     * becomes "0", never null.
     */
    public String getPkStartNumber() {
        return String.valueOf(pkStartNumber);
    }

    public void setPkStartNumber(int pkStartNumber) {
        this.pkStartNumber = pkStartNumber;
    }

    public String getPkWinNumber() {
        return String.valueOf(pkWinNumber);
    }

    public void setPkWinNumber(int pkWinNumber) {
        this.pkWinNumber = pkWinNumber;
    }

    public String getPkLoseNumber() {
        return String.valueOf(pkLoseNumber);
    }

    public void setPkLoseNumber(int pkLoseNumber) {
        this.pkLoseNumber = pkLoseNumber;
    }

    public String getPkDrawNumber() {
        return String.valueOf(pkDrawNumber);
    }

    public void setPkDrawNumber(int pkDrawNumber) {
        this.pkDrawNumber = pkDrawNumber;
    }

    /**
     * The matching getter, getIsFirstShare, appears further down and is a plain getter.
     */
    public void setIsFirstShare(int isFirstShare) {
        this.isFirstShare = isFirstShare;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public int getUserRanking() {
        return userRanking;
    }

    public void setUserRanking(int userRanking) {
        this.userRanking = userRanking;
    }

    public int getIsFirstShare() {
        return isFirstShare;
    }

    public String getLiveConnUserId() {
        return liveConnUserId;
    }

    public void setLiveConnUserId(String liveConnUserId) {
        this.liveConnUserId = liveConnUserId;
    }

    public String getLiveConnUserName() {
        return liveConnUserName;
    }

    public void setLiveConnUserName(String liveConnUserName) {
        this.liveConnUserName = liveConnUserName;
    }

    public String getLiveConnUserStreamId() {
        return liveConnUserStreamId;
    }

    public void setLiveConnUserStreamId(String liveConnUserStreamId) {
        this.liveConnUserStreamId = liveConnUserStreamId;
    }

    public String getLiveConnUserPullUrl() {
        return liveConnUserPullUrl;
    }

    public void setLiveConnUserPullUrl(String liveConnUserPullUrl) {
        this.liveConnUserPullUrl = liveConnUserPullUrl;
    }

    public String getZegoLiveId() {
        return zegoLiveId;
    }

    public void setZegoLiveId(String zegoLiveId) {
        this.zegoLiveId = zegoLiveId;
    }

    public String getZegoLiveStreamId() {
        return zegoLiveStreamId;
    }

    public void setZegoLiveStreamId(String zegoLiveStreamId) {
        this.zegoLiveStreamId = zegoLiveStreamId;
    }

    /**
     * currentTime is a long whose unit is not defined here.
     */
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }
}
