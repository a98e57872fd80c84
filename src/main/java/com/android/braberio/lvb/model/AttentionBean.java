/*
 * Holds the reply to following a live room: userID, deviceID, the funcID call id, and a numeric
 * result with its reason text. Fields are private behind plain getters and setters with no checks,
 * so unset strings stay null and result stays 0.
 */
package com.android.braberio.lvb.model;

/**
 * 关注直播间
 */

public class AttentionBean {

    private String userID;
    private String deviceID;
    private String funcID;
    private int result;
    private String reason;

    public String getDeviceID() {
        return deviceID;
    }

    public String getFuncID() {
        return funcID;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getUserID() {
        return userID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
