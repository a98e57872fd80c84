/*
 * Holds the outcome of one snatch request as plain mutable properties: top-level status fields,
 * totals for the request, and a list of per-user rows in DataBean. Each getter returns its field
 * as stored and each setter overwrites it. Nothing validates values or supplies defaults, so a
 * String or list stays null until something assigns it.
 */
package com.android.braberio.live.model;

import java.util.List;

public class LiveRedEnvelopeSnatchResultInfo {

    private String countDesc;
    private String funcId;
    private String getDobi;
    private String reason;
    /**
     * result is an int, so an absent value reads as 0. The codes it can take are not defined in
     * this class.
     */
    private int result;
    /**
     * totalMoney and getDobi are kept as Strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String totalMoney;
    private String userId;
    /**
     * data may be null rather than empty, so check it before iterating.
     */
    private List<DataBean> data;

    public String getCountDesc() {
        return countDesc;
    }

    public List<DataBean> getData() {
        // Returns the field's own list reference, so anything a caller adds or removes is seen
        // through this object too.
        return data;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getGetDobi() {
        return getDobi;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getUserId() {
        return userId;
    }

    public void setCountDesc(String countDesc) {
        this.countDesc = countDesc;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setGetDobi(String getDobi) {
        this.getDobi = getDobi;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One row of the per-user list. Every field, including the time text, is a String, and no
     * ordering of rows is enforced here.
     */
    public static class DataBean {

        private String getDobiDesc;
        private String timeDesc;
        private String userId;
        private String userName;
        private String userPicIdMD5;

        public String getGetDobiDesc() {
            return getDobiDesc;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setGetDobiDesc(String getDobiDesc) {
            this.getDobiDesc = getDobiDesc;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }
    }

}
