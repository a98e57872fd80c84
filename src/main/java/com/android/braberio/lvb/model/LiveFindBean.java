/*
 * Holds the discovery page reply: each AllTypeLiveInfo groups a typed section's title, icon and
 * LiveInfoList rooms.
 */
package com.android.braberio.lvb.model;

import java.util.List;

/**
 * 首页发现
 * F000000750
 */

public class LiveFindBean {

    public String funcId;
    public int result;
    public String reason;
    public int isLiveUser;
    public List<AllTypeLiveInfo> allTypeLiveInfo;

    public static class AllTypeLiveInfo {

        public List<LiveInfoList> liveInfoList;
        public String queryIconMD5;
        public String queryTitle;
        public int type;
    }
}
