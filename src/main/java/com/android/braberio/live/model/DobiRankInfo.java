/*
 * Public-field holder for function, device, user and live user ids, a next request time, a result,
 * a reason and a dobi description.
 */
package com.android.braberio.live.model;

public class DobiRankInfo {

    public String funcID;
    public int result;
    public String deviceID;
    public int nextReqTime;
    public String liveUserId;
    public String reason;
    public String userID;
    public String dobiDesc;

}
