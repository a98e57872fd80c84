/*
 * Public status fields with no behaviour. liveUserId stays null until it is assigned.
 */
package com.android.braberio.live.model;

/**
 * 下一个直播间信息
 */
public class NextLiveInfo {

    public String funcId;
    public int result;
    /**
     * 主播ID
     */
    public String liveUserId;
    public String reason;
}
