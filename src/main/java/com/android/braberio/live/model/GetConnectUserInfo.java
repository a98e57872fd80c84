/*
 * Public-field holder for connection room and live ids, a user name, head MD5, two levels, result
 * and reason.
 */
package com.android.braberio.live.model;

public class GetConnectUserInfo {

    public String funcId;
    public String connLiveRoomId;
    public String connectLiveId;
    public String uHeadMD5;
    public int uLevel;
    // 直播用户等级
    public int uLiveLevel;
    public String uName;

    public String reason;

    public int result;


}
