/*
 * Holds a program list: a recommended menu, a list of live menus and an empty flow bean. Each menu
 * carries user entries with live, follow and connection flags. Only the outer class and the two
 * entry classes override toString, so logging the outer object shows its nested menu beans only in
 * their default form.
 */
package com.android.braberio.live.model;

import java.util.List;

public class GetNewProgramListInfo {

    public int result;
    public RecommendMenusBean recommendMenus;
    public String funcID;
    public String userID;
    public List<LiveMenusBean> liveMenus;
    public MenuInfosFlowBean menuInfosFlowBean;

    @Override
    public String toString() {
        // recommendMenus and each LiveMenusBean have no toString override, so they print as class
        // name and hash code. Because of that, the entry classes' own toString output never
        // appears here.
        return "GetNewProgramListInfo{" +
                "result=" + result +
                ", recommendMenus=" + recommendMenus +
                ", funcID='" + funcID + '\'' +
                ", userID='" + userID + '\'' +
                ", liveMenus=" + liveMenus +
                ", menuInfosFlowBean=" + menuInfosFlowBean +
                '}';
    }

    /**
     * Recommended menu: a menu type and its user entries.
     */
    public static class RecommendMenusBean {

        public int liveMenuType;
        public List<MenuInfosBean> menuInfos;

        public static class MenuInfosBean {
            public String uId;
            public int isFoucus;
            public int isLive;
            public String uName;
            public String uHeadPortraitMD5;
            // 直播时间
            public String liveTime;
            public String recommentReason;
            // 0 闲置，1 助力主播，2 连屏主播，3 直播大厅
            public int liveConnectStatus;

            @Override
            public String toString() {
                // liveConnectStatus is an int but is printed inside single quotes, for example
                // liveConnectStatus='2'.
                return "MenuInfosBean{" +
                        "uId='" + uId + '\'' +
                        ", isFoucus=" + isFoucus +
                        ", isLive=" + isLive +
                        ", uName='" + uName + '\'' +
                        ", uHeadPortraitMD5='" + uHeadPortraitMD5 + '\'' +
                        ", liveTime='" + liveTime + '\'' +
                        ", recommentReason='" + recommentReason + '\'' +
                        ", liveConnectStatus='" + liveConnectStatus + '\'' +
                        '}';
            }
        }
    }

    /**
     * Live menu with a type, a description and entries of the separate MenuInfosBeanX type, which
     * has the same fields as MenuInfosBean.
     */
    public static class LiveMenusBean {

        public int liveMenuType;

        public String liveMenuDesc;

        public List<MenuInfosBeanX> menuInfos;

        public static class MenuInfosBeanX {
            public String uId;
            public int isFoucus;
            public int isLive;
            public String uName;
            public String uHeadPortraitMD5;
            public String liveTime;
            public String recommentReason;
            public int liveConnectStatus;


            @Override
            public String toString() {
                return "MenuInfosBeanX{" +
                        "uId='" + uId + '\'' +
                        ", isFoucus=" + isFoucus +
                        ", isLive=" + isLive +
                        ", uName='" + uName + '\'' +
                        ", uHeadPortraitMD5='" + uHeadPortraitMD5 + '\'' +
                        ", liveTime='" + liveTime + '\'' +
                        ", recommentReason='" + recommentReason + '\'' +
                        ", liveConnectStatus='" + liveConnectStatus + '\'' +
                        '}';
            }
        }
    }

    /**
     * Has no fields, so menuInfosFlowBean can only be present or null.
     */
    public static class MenuInfosFlowBean {

    }
}
