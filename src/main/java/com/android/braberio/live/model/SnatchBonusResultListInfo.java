/*
 * Carries a result code, reason and funcId together with an alert title, content and button text,
 * a bonus title, the getDobi value and a phone-binding flag with its URL. Every field is private
 * and is read or written only through its own plain getter and setter, which do no checking.
 */
package com.android.braberio.live.model;

public class SnatchBonusResultListInfo{
    private String userId;
    private String funcId;
    private String alertBtnText;
    private String alertContext;
    private String alertTitle;
    private String reason;
    private String bindPhoneUrl;
    private String bonusTitle;
    /**
     * Kept as a String, not a number. Its getter is named getGetDobi because the field name
     * already begins with get.
     */
    private String getDobi;
    /**
     * An unset int reads as 0, so a record whose result was never assigned looks the same as one
     * that received 0.
     */
    private int result;
    //是否已经绑定手机
    private int isBindPhone;

    public String getAlertBtnText() {
        return alertBtnText;
    }

    public String getAlertContext() {
        return alertContext;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getBindPhoneUrl() {
        return bindPhoneUrl;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getGetDobi() {
        return getDobi;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlertBtnText(String alertBtnText) {
        this.alertBtnText = alertBtnText;
    }

    public void setAlertContext(String alertContext) {
        this.alertContext = alertContext;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setBindPhoneUrl(String bindPhoneUrl) {
        this.bindPhoneUrl = bindPhoneUrl;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setGetDobi(String getDobi) {
        this.getDobi = getDobi;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
