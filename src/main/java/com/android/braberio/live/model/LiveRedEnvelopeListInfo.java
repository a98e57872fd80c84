/*
 * Holds one reply listing red envelopes: header fields, a single currentTime, and a list of
 * DataBean items, each describing one envelope by id, title, description, times and its own
 * userId, userName and picture hash. All fields are private behind getters and setters that store
 * values unchanged, so callers get null for anything never set and the data list back as the same
 * object.
 */
package com.android.braberio.live.model;

import java.util.List;

//直播间红包列表

public class LiveRedEnvelopeListInfo {

    /**
     * One currentTime for the whole reply, as a long; items hold only their own sendTime,
     * startTime and countTime, so code comparing an item's times with it must read both objects.
     */
    private long currentTime;
    private String funcId;
    private String reason;
    private int result;
    private String userId;
    private List<DataBean> data;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One envelope entry; its userId, userName and userPicIdMD5 are its own and separate from the
     * outer userId, so setting one never changes the other.
     */
    public static class DataBean {

        private String bonusDesc;
        private String bonusId;
        /**
         * countTime, sendTime and startTime are longs while formTime is a String, so only the long
         * fields can be compared or subtracted without parsing.
         */
        private long countTime;
        private String formTime;
        /**
         * isAllow and isSnatch are raw ints; the bean keeps whatever value it is given, and both
         * default to 0.
         */
        private int isAllow;
        private int isSnatch;
        private long sendTime;
        private long startTime;
        private String title;
        private String userId;
        private String userName;
        private String userPicIdMD5;


        public String getBonusDesc() {
            return bonusDesc;
        }

        public void setBonusDesc(String bonusDesc) {
            this.bonusDesc = bonusDesc;
        }

        public String getBonusId() {
            return bonusId;
        }

        public void setBonusId(String bonusId) {
            this.bonusId = bonusId;
        }

        public long getCountTime() {
            return countTime;
        }

        public void setCountTime(long countTime) {
            this.countTime = countTime;
        }

        public String getFormTime() {
            return formTime;
        }

        public void setFormTime(String formTime) {
            this.formTime = formTime;
        }

        public int getIsAllow() {
            return isAllow;
        }

        public void setIsAllow(int isAllow) {
            this.isAllow = isAllow;
        }

        public int getIsSnatch() {
            return isSnatch;
        }

        public void setIsSnatch(int isSnatch) {
            this.isSnatch = isSnatch;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }
    }
}
