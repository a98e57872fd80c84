/*
 * Holds one program menu: its type and description, a result and reason, and user entries. Each
 * entry also carries a liveTitle that the entries in GetNewProgramListInfo lack.
 */
package com.android.braberio.live.model;

import java.util.List;

public class GetProgramInfoInfo {

    public int result;
    public String funcID;
    public String userID;
    public int liveMenuType;
    public String liveMenuDesc;
    public String reason;
    public List<MenuInfosBean> menuInfos;

    public static class MenuInfosBean {
        public String uId;
        public int isFoucus;
        public int isLive;
        public String uName;
        public String liveTitle;
        public String uHeadPortraitMD5;
        public String liveTime;
        public String recommentReason;
        public int liveConnectStatus;
    }
}
