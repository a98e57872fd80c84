/*
 * Holds a live program schedule reply: status fields, a lastDesc text and programList, with one
 * ProgramListEntity per scheduled show giving its time, title, host and follow flag. Both classes
 * are plain holders with getters and setters. No field is parsed, so times stay as the strings
 * received.
 */
package com.android.braberio.lvb.model;

import java.util.List;

public class LVBProgramBean {

    /**
     * funcId, result and reason form the same status trio the other replies in this package carry.
     */
    private String funcId;
    private int result;
    private String reason;
    private String lastDesc;
    /**
     * Null until set; callers must handle both null and an empty list.
     */
    private List<ProgramListEntity> programList;

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getLastDesc() {
        return lastDesc;
    }

    public List<ProgramListEntity> getProgramList() {
        return programList;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setLastDesc(String lastDesc) {
        this.lastDesc = lastDesc;
    }

    public void setProgramList(List<ProgramListEntity> programList) {
        this.programList = programList;
    }

    public static class ProgramListEntity {

        /**
         * liveTime and dateTime are both kept as text and never parsed here, so their formats are
         * whatever the sender uses.
         */
        private String liveTime;
        private String dateTime;
        /**
         * Both userPicIdMD5 and userPicId are stored; neither is derived from the other.
         */
        private String userPicIdMD5;
        private String liveTitle;
        private String liveUserName;
        /**
         * The host id is a String here, while the ranking entries in LVBBean use an int uId.
         */
        private String liveUserId;
        private String userPicId;
        /**
         * Int flag with only a getter and setter; there is no boolean helper like
         * LiveInfoList.hasFollow.
         */
        private int isFocus;

        public String getLiveTime() {
            return liveTime;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public String getLiveUserName() {
            return liveUserName;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public void setLiveUserName(String liveUserName) {
            this.liveUserName = liveUserName;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }
    }
}
