/*
 * Holds a daily ranking reply: distanceScore, ranking and monthScore as strings, one ranking entry
 * in liveTopListInfo and a list of them in liveTopListInfos, plus the status trio.
 */
package com.android.braberio.lvb.model;

import java.util.List;

public class LiveDailyListBean {

    public String distanceScore;
    public String ranking;
    public String monthScore;
    public LiveTopListInfoBean liveTopListInfo;
    public String funcID;
    public int result;
    public String reason;
    public List<LiveTopListInfosBean> liveTopListInfos;

    /**
     * LiveTopListInfoBean and LiveTopListInfosBean have identical fields but are distinct types.
     * doBiNumber is a String here, unlike the int in LVBBean's ranking entries.
     */
    public static class LiveTopListInfoBean {

        public String doBiNumber;
        public int isFocus;
        public int isLive;
        public String uHeadMD5;
        public int uId;
        public String uName;
        public int userLevel;
        public int userLiveLevel;
    }

    public static class LiveTopListInfosBean {

        public String doBiNumber;
        public int isFocus;
        public int isLive;
        public String uHeadMD5;
        public int uId;
        public String uName;
        public int userLevel;
        public int userLiveLevel;
    }
}
