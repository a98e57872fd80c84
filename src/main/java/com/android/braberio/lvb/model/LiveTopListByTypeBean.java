/*
 * Holds a ranking reply for a given topListType, with its entries in topListData. It also wraps a
 * single TopListDataBean in dataBean, set through the only constructor or setDataBean and kept
 * apart from the list.
 */
package com.android.braberio.lvb.model;

import java.util.List;

/**
 * 日榜/月榜/房管榜/排行榜
 */
public class LiveTopListByTypeBean {

    public String funcId;
    public int result;
    public String reason;
    public String topListType;
    public String topListUpdateTime;
    public int userLiveLevel;
    public List<TopListDataBean> topListData;
    public String userId;

    private TopListDataBean dataBean;

    /**
     * There is no no-argument constructor, so every instance needs a TopListDataBean argument,
     * which may be null.
     */
    public LiveTopListByTypeBean(TopListDataBean dataBean) {
        this.dataBean = dataBean;
    }

    public TopListDataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(TopListDataBean dataBean) {
        this.dataBean = dataBean;
    }

    public static class TopListDataBean {

        public String doBiNumber;
        public int isFocus;
        public int isLive;
        public String uHeadMD5;
        public int userLevel;
        /**
         * uId is a String here.
         */
        public String uId;
        public String uName;
        public String chatRoomId;
        public int userLiveLevel;
    }
}
