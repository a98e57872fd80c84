/*
 * Holds live display flags and live status, and reports through isHost whether isLiveUser equals
 * 1.
 */
package com.android.braberio.live.model;

/**
 * 检查是否开启直播
 */
public class CheckIsLiveUserInfo {

    public String funcId;
    public int result;
    //0：显示 1：不显示
    public int isShowLiveTable;
    //0：不是直播用户 1：正在直播用户
    public int isLiveUser;
    public String reason;
    //0：不显示1：显示
    public int isShowLiveIcon;

    /**
     * True only for exactly 1; 0 and any other value give false, including a field never set and
     * left at 0.
     */
    public boolean isHost() {
        return 1 == isLiveUser;

    }

    /**
     * Prints every field for logging, with the two string fields wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "CheckIsLiveUserInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", isShowLiveTable=" + isShowLiveTable +
                ", isLiveUser=" + isLiveUser +
                ", reason='" + reason + '\'' +
                ", isShowLiveIcon=" + isShowLiveIcon +
                '}';
    }
}
