/*
 * Holds a user's membership record as private fields with one plain getter and setter each, plus a
 * nested record of four integer permission values. Setters store values without checks, so unset
 * int fields read as 0 and unset object fields read as null. Times come in mixed forms: createTime
 * and endTime are boxed Long, while addSuperTimeMillis and updateTime are Strings.
 */
package com.braberio.bean.profile;

public class UserMemberInfo {

    /**
     * Kept as a String despite the millis name, so callers must parse it themselves; it is null
     * until set.
     */
    private String addSuperTimeMillis;
    /**
     * createTime and endTime are boxed Long and may be null; unboxing an unset value to long
     * throws NullPointerException.
     */
    private Long createTime;
    private Long endTime;
    /**
     * 是否续费
     */
    private String isContinuePay;
    /**
     * Int flags like this one default to 0 when absent; isContinuePay is the one such flag kept as
     * a String.
     */
    private int isMaxVip;
    /**
     * 是否是会员
     */
    private int isMember;
    /**
     * 会员等级
     */
    private int memberLevel;
    /**
     * Null until set, so callers of getMemberPermissionInfoBean need a null check before reading
     * any permission.
     */
    private MemberPermissionInfoBeanDTO memberPermissionInfoBean;
    /**
     * 会员类型
     */
    private int memberType;
    private String recordAddMan;
    private String recordSource;
    /**
     * superVip1 and superVip2 are separate ints, and nothing here ties them to each other or to
     * isMaxVip.
     */
    private int superVip1;
    private int superVip2;
    private String system;
    /**
     * Unlike createTime, kept as a String rather than a Long.
     */
    private String updateTime;
    private int userId;
    private int userLevel;

    public String getAddSuperTimeMillis() {
        return addSuperTimeMillis;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getIsContinuePay() {
        return isContinuePay;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public int getIsMember() {
        return isMember;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public MemberPermissionInfoBeanDTO getMemberPermissionInfoBean() {
        return memberPermissionInfoBean;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getRecordAddMan() {
        return recordAddMan;
    }

    public String getRecordSource() {
        return recordSource;
    }

    public int getSuperVip1() {
        return superVip1;
    }

    public int getSuperVip2() {
        return superVip2;
    }

    public String getSystem() {
        return system;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * Each setter replaces its field directly; passing null to a String or Long setter clears that
     * field.
     */
    public void setAddSuperTimeMillis(String addSuperTimeMillis) {
        this.addSuperTimeMillis = addSuperTimeMillis;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setIsContinuePay(String isContinuePay) {
        this.isContinuePay = isContinuePay;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberPermissionInfoBean(MemberPermissionInfoBeanDTO memberPermissionInfoBean) {
        this.memberPermissionInfoBean = memberPermissionInfoBean;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setRecordAddMan(String recordAddMan) {
        this.recordAddMan = recordAddMan;
    }

    public void setRecordSource(String recordSource) {
        this.recordSource = recordSource;
    }

    public void setSuperVip1(int superVip1) {
        this.superVip1 = superVip1;
    }

    public void setSuperVip2(int superVip2) {
        this.superVip2 = superVip2;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Four int permission values, each 0 until set; its getters and setters pass them through
     * unchanged.
     */
    public static class MemberPermissionInfoBeanDTO {
        private int anonymousComment;
        private int clearVisit;
        private int hide;
        private int topPosted;

        public int getAnonymousComment() {
            return anonymousComment;
        }

        public int getClearVisit() {
            return clearVisit;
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

        public void setClearVisit(int clearVisit) {
            this.clearVisit = clearVisit;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public void setTopPosted(int topPosted) {
            this.topPosted = topPosted;
        }
    }

}
