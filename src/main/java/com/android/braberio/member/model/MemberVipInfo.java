/*
 * Carries the member status reply that MemberVipInfoService parses with Gson, plus a nested entity
 * of per-feature values. Gson fills public and private fields alike by matching JSON keys to field
 * names, so renaming a field breaks the mapping for its key. Keys missing from the reply leave
 * ints at 0, strings at null and vipInfoList at null.
 */
package com.android.braberio.member.model;

/**  会员信息.
 */

public class MemberVipInfo {
    /**
     * These four public fields have no accessors and are read or written directly. Gson still
     * fills them from keys of the same name.
     */
    public int userLevel;

    public int superVip1;
    public int superVip2;
    public int isMaxVip;

    private String userID;
    private String deviceID;
    private int result;
    private String reason;
    /**
     * Null when the reply has no vipInfoList object, so callers must check it before using its
     * getters.
     */
    private VipInfoListEntity vipInfoList;
    private int isVip;
    private int memberLevel;
    private String memberName;
    private int vipDays;
    /**
     * Read together with vipDays by MemberDescPopup and passed to the member detail screen.
     */
    private int type;

    public String getDeviceID() {
        return deviceID;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public int getVipDays() {
        return vipDays;
    }

    public VipInfoListEntity getVipInfoList() {
        return vipInfoList;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public void setVipInfoList(VipInfoListEntity vipInfoList) {
        this.vipInfoList = vipInfoList;
    }

    /**
     * Declared as a static nested class, so Gson can build it without an outer instance. Its four
     * int fields map to keys with the same spelling, including clearVist, inside the vipInfoList
     * object.
     */
    public static class VipInfoListEntity {

        private int hide;
        private int anonymousComment;
        private int topPosted;
        private int clearVist;

        public int getAnonymousComment() {
            return anonymousComment;
        }

        public int getClearVist() {
            return clearVist;
        }

        public int getHide() {
            return hide;
        }

        public int getTopPosted() {
            return topPosted;
        }

        public void setAnonymousComment(int anonymousComment) {
            this.anonymousComment = anonymousComment;
        }

        public void setClearVist(int clearVist) {
            this.clearVist = clearVist;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public void setTopPosted(int topPosted) {
            this.topPosted = topPosted;
        }
    }
}
