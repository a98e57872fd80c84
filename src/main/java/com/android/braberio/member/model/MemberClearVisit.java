/*
 * Holds the reply to a clear-visitors request, which Gson fills from the response JSON in
 * MemberClearVisitService.handleResponseResult. Each field matches the JSON key of the same name.
 * A key missing from the reply leaves its field at the default: null for the strings and 0 for
 * result.
 */
package com.android.braberio.member.model;

/** 清除访客
 */

public class MemberClearVisit {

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
