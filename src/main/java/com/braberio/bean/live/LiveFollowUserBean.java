/*
 * Holds a followed broadcaster's card fields; implementing ILiveFollowData lets it stand wherever
 * that type is expected.
 */
package com.braberio.bean.live;

public class LiveFollowUserBean implements ILiveFollowData {

    public String  coverPicMD5;
    public String  lastLiveTimeDesc;
    public int     liveConnectionStatus;
    public String  title;
    public int     userId;
    public String  userName;
    public String  userPicMD5;
}
