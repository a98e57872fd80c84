/*
 * Holds one reply for the live room list page: status fields (funcId, result, reason), paging and
 * permission flags, two banner lists, day and month ranking lists, the live room entries and a
 * featured hot room. Most fields are private behind plain getters and setters. todayHotLive,
 * liveTopList and srcollLiveTopList are public, and todayHotLive and srcollLiveTopList have no
 * accessors, so callers read them directly. The nested classes each describe one list entry and
 * compute nothing. Unset fields keep Java defaults: null for objects and lists, 0 for ints.
 */
package com.android.braberio.lvb.model;

import com.android.braberio.domain.BannerInfo;

import java.util.List;

/**
 * 直播间
 */
public class LVBBean {

    /**
     * Status trio shared by the replies in this package; in the samples documented in LVBCoinBean
     * and LVBProfitBean, result 0 comes with a success reason.
     */
    private String funcId;
    private int result;
    private String reason;
    private int isLiveUser;      //用户是否有权限开播  1：允许开播  0：不允许开播
    /**
     * Stays 0 when the reply leaves it out, which reads as "not the last page", so a pager relying
     * on it would keep requesting.
     */
    private int isLastPage;         //0：不是最后一页  1：是最后一页
    /**
     * Also 0 when absent, which reads as no red packet.
     */
    private int existBonus; //1:存在红包,0:不存在

    /**
     * Plain int flag returned as is by getIsHasTreasure; no boolean helper converts it.
     */
    private int isHasTreasure; //是否有宝箱
    /**
     * The day and month element classes carry identical fields but are separate types, so a list
     * of one cannot be passed where the other is expected.
     */
    private List<DayRankingListBean> dayRankingList;
    private List<MonthRankingListBean> monthRankingList;
    /**
     * Two independent banner lists of the same element type; neither is derived from or copied
     * into the other.
     */
    private List<BannerInfo> liveBannerList;
    private List<BannerInfo> liveBannerListTwo;
    /**
     * Live room entries for the page; each entry's stream address and live state come from
     * LiveInfoList.getPlayUrl and isLive.
     */
    private List<LiveInfoList> liveList;
    /**
     * Public with no getter or setter, so it is read and written only as a field.
     */
    public TodayHotLiveBean todayHotLive;

    /**
     * Public and also reachable through getLiveTopList and setLiveTopList; both routes touch the
     * same field.
     */
    public List<LiveTopUser> liveTopList;
    /**
     * Each entry pairs a text with a list of liveUsersMD5 strings; there are no accessors.
     */
    public List<SrcollLiveTopListBean> srcollLiveTopList;


    /**
     * Leaves every field at its default, so each list getter returns null until a setter or direct
     * field write fills it.
     */
    public LVBBean() {
    }

    public List<DayRankingListBean> getDayRankingList() {
        return dayRankingList;
    }

    public int getExistBonus() {
        return existBonus;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getIsHasTreasure() {
        return isHasTreasure;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public int getIsLiveUser() {
        return isLiveUser;
    }

    public List<BannerInfo> getLiveBannerList() {
        return liveBannerList;
    }

    public List<BannerInfo> getLiveBannerListTwo() {
        return liveBannerListTwo;
    }

    public List<LiveInfoList> getLiveList() {
        return liveList;
    }

    public List<LiveTopUser> getLiveTopList() {
        return liveTopList;
    }

    public List<MonthRankingListBean> getMonthRankingList() {
        return monthRankingList;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public void setDayRankingList(List<DayRankingListBean> dayRankingList) {
        this.dayRankingList = dayRankingList;
    }

    public void setExistBonus(int existBonus) {
        this.existBonus = existBonus;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setIsHasTreasure(int isHasTreasure) {
        this.isHasTreasure = isHasTreasure;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setIsLiveUser(int isLiveUser) {
        this.isLiveUser = isLiveUser;
    }

    public void setLiveBannerList(List<BannerInfo> liveBannerList) {
        this.liveBannerList = liveBannerList;
    }

    public void setLiveBannerListTwo(List<BannerInfo> liveBannerListTwo) {
        this.liveBannerListTwo = liveBannerListTwo;
    }

    public void setLiveList(List<LiveInfoList> liveList) {
        this.liveList = liveList;
    }

    public void setLiveTopList(List<LiveTopUser> liveTopList) {
        this.liveTopList = liveTopList;
    }

    public void setMonthRankingList(List<MonthRankingListBean> monthRankingList) {
        this.monthRankingList = monthRankingList;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Prints only some fields: the two ranking lists, existBonus, isHasTreasure, liveBannerListTwo
     * and todayHotLive are left out. Null lists print as "null". LiveTopUser,
     * SrcollLiveTopListBean and LiveInfoList do not override toString, so their entries print in
     * Object's default class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "LVBBean{" +
                "srcollLiveTopList=" + srcollLiveTopList +
                ", liveTopList=" + liveTopList +
                ", funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", isLiveConn=" + isLiveUser +
                ", isLastPage=" + isLastPage +
                ", liveBannerList=" + liveBannerList +
                ", liveList=" + liveList +
                '}';
    }


    /**
     * One month-ranking entry. uId is an int here, while TopListDataBean in LiveTopListByTypeBean
     * keeps it as a String, so ids from the two lists need converting before they can be compared.
     */
    public static class MonthRankingListBean {

        /**
         * doBiNumber is an int here but a String in LiveDailyListBean's entries.
         */
        private int doBiNumber;
        private int isFocus;
        private int isLive;
        private String uHeadMD5;
        private int uId;
        private String uName;
        private int userLevel;
        private int userLiveLevel;

        public int getDoBiNumber() {
            return doBiNumber;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getUHeadMD5() {
            return uHeadMD5;
        }

        public int getUId() {
            return uId;
        }

        public String getUName() {
            return uName;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public int getUserLiveLevel() {
            return userLiveLevel;
        }

        public void setDoBiNumber(int doBiNumber) {
            this.doBiNumber = doBiNumber;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setUHeadMD5(String uHeadMD5) {
            this.uHeadMD5 = uHeadMD5;
        }

        public void setUId(int uId) {
            this.uId = uId;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public void setUserLiveLevel(int userLiveLevel) {
            this.userLiveLevel = userLiveLevel;
        }
    }

    /**
     * One day-ranking entry with the same fields and accessors as MonthRankingListBean; a change
     * to one class is not carried over to the other.
     */
    public static class DayRankingListBean {

        private int doBiNumber;
        private int isFocus;
        private int isLive;
        private String uHeadMD5;
        private int uId;
        private String uName;
        private int userLevel;
        private int userLiveLevel;

        public int getDoBiNumber() {
            return doBiNumber;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getUHeadMD5() {
            return uHeadMD5;
        }

        public int getUId() {
            return uId;
        }

        public String getUName() {
            return uName;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public int getUserLiveLevel() {
            return userLiveLevel;
        }

        public void setDoBiNumber(int doBiNumber) {
            this.doBiNumber = doBiNumber;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setUHeadMD5(String uHeadMD5) {
            this.uHeadMD5 = uHeadMD5;
        }

        public void setUId(int uId) {
            this.uId = uId;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public void setUserLiveLevel(int userLiveLevel) {
            this.userLiveLevel = userLiveLevel;
        }
    }


    /**
     * One top user of liveTopList: a String user id and its userPicIdMD5, with accessors but no
     * toString.
     */
    public static class LiveTopUser {

        private String userId;
        private String userPicIdMD5;

        public String getUserId() {
            return userId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }
    }

    /**
     * Public fields only; nothing here checks that liveUsersMD5 is non-null or non-empty.
     */
    public static class SrcollLiveTopListBean {
        public String text;
        public List<String> liveUsersMD5;
    }

    /**
     * Featured room block. Its fields are public and also have getters and setters, so direct
     * writes and setter calls change the same values.
     */
    public static class TodayHotLiveBean {

        public String title;
        public String titleTextColour;
        public String firstCopywriting;
        public String bgMD5;
        public String followBtnMD5;
        /**
         * isFollow and isLive are int flags; no boolean helper converts them here.
         */
        public int isFollow;
        public int isLive;
        public String userHeadMd5;
        public String userId;
        public String userName;
        /**
         * Kept and exposed as a plain int; nothing in this class reads or sets individual bits of
         * it.
         */
        public int __isset_bitfield;

        public String getBgMD5() {
            return bgMD5;
        }

        public String getFirstCopywriting() {
            return firstCopywriting;
        }

        public String getFollowBtnMD5() {
            return followBtnMD5;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleTextColour() {
            return titleTextColour;
        }

        public String getUserHeadMd5() {
            return userHeadMd5;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int get__isset_bitfield() {
            return __isset_bitfield;
        }

        public void setBgMD5(String bgMD5) {
            this.bgMD5 = bgMD5;
        }

        public void setFirstCopywriting(String firstCopywriting) {
            this.firstCopywriting = firstCopywriting;
        }

        public void setFollowBtnMD5(String followBtnMD5) {
            this.followBtnMD5 = followBtnMD5;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleTextColour(String titleTextColour) {
            this.titleTextColour = titleTextColour;
        }

        public void setUserHeadMd5(String userHeadMd5) {
            this.userHeadMd5 = userHeadMd5;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void set__isset_bitfield(int __isset_bitfield) {
            this.__isset_bitfield = __isset_bitfield;
        }
    }
}
