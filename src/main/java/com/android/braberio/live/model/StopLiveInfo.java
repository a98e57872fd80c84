/*
 * Records the figures reported when a broadcast ends: viewer count, coins, counts of PK rounds
 * started, won, lost and drawn, and a grade with its description and icon hash. It also carries
 * the usual result code, reason and funcId. Values enter only through setters and leave only
 * through getters.
 */
package com.android.braberio.live.model;

/**
 *  直播结束统计
 */

public class StopLiveInfo {
    private String funcId;
    private int result;
    private String reason;

    private int liveUserNum;
    private String liveCoinNum;
    /**
     * The four PK counters are stored as ints, but their getters hand back Strings while the
     * setters still take ints. A pkWinNumber of 3 is read back as "3", and an unset counter as
     * "0", never null.
     */
    private int pkStartNumber;
    private int pkWinNumber;
    private int pkLoseNumber;
    private int pkDrawNumber;
    private String liveGrade;
    private String liveGradeDesc;
    private String liveGradeIconMD5;

    public String getFuncId() {
        return funcId;
    }

    public String getLiveCoinNum() {
        return liveCoinNum;
    }

    public String getLiveGrade() {
        return liveGrade;
    }

    public String getLiveGradeDesc() {
        return liveGradeDesc;
    }

    public String getLiveGradeIconMD5() {
        return liveGradeIconMD5;
    }

    public int getLiveUserNum() {
        return liveUserNum;
    }

    public String getPkDrawNumber() {
        return String.valueOf(pkDrawNumber);
    }

    public String getPkLoseNumber() {
        return String.valueOf(pkLoseNumber);
    }

    public String getPkStartNumber() {
        return String.valueOf(pkStartNumber);
    }

    public String getPkWinNumber() {
        return String.valueOf(pkWinNumber);
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setLiveCoinNum(String liveCoinNum) {
        this.liveCoinNum = liveCoinNum;
    }

    public void setLiveGrade(String liveGrade) {
        this.liveGrade = liveGrade;
    }

    public void setLiveGradeDesc(String liveGradeDesc) {
        this.liveGradeDesc = liveGradeDesc;
    }

    public void setLiveGradeIconMD5(String liveGradeIconMD5) {
        this.liveGradeIconMD5 = liveGradeIconMD5;
    }

    public void setLiveUserNum(int liveUserNum) {
        this.liveUserNum = liveUserNum;
    }

    public void setPkDrawNumber(int pkDrawNumber) {
        this.pkDrawNumber = pkDrawNumber;
    }

    public void setPkLoseNumber(int pkLoseNumber) {
        this.pkLoseNumber = pkLoseNumber;
    }

    public void setPkStartNumber(int pkStartNumber) {
        this.pkStartNumber = pkStartNumber;
    }

    public void setPkWinNumber(int pkWinNumber) {
        this.pkWinNumber = pkWinNumber;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Covers only five fields and wraps the int liveUserNum in quotes like the strings, for
     * example liveUserNum='12'. The PK counts and grade fields are left out.
     */
    @Override
    public String toString() {
        return "StopLiveInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", liveUserNum='" + liveUserNum + '\'' +
                ", liveCoinNum='" + liveCoinNum + '\'' +
                '}';
    }
}
