/*
 * Carries an order response: device, user and function IDs, a result code with its reason, two
 * order identifiers and a notify URL. It is a plain holder whose getters return exactly what the
 * setters stored, with no checks.
 */
package com.android.braberio.pay.model;

public class PlatformOrderInfo {

    private String deviceID;
    /**
     * Defaults to 0 until setResult runs; the class attaches no meaning to any value.
     */
    private int result;
    private String reason;
    private String userID;
    private String funcID;
    private String transid;
    private String cporderid;
    private String notifyUrl;

    public String getCporderid() {
        return cporderid;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getFuncID() {
        return funcID;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getTransid() {
        return transid;
    }

    public String getUserID() {
        return userID;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
