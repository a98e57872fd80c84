/*
 * Holds the coin balance reply for a live user: status fields, several coin counts and two int
 * flags. Every field except isInputAliPay is private behind a plain getter and setter. The class
 * does no arithmetic between the counts, so any relation among them is left to the sender.
 */
package com.android.braberio.lvb.model;

/**
 * 直播间
 */
public class LVBCoinBean {


    /**
     * funcId : F000000761
     * result : 0
     * reason : 成功
     * userCoinsNum : 5
     * reciveConisNum : 15
     * isLiveConn : 1
     * historyCoinsNum : 17111
     * hasConvertCoinsNum : 17824
     * surplusCoinsNum : 174
     * canWithdrawFlag : 0
     *
     * isInputAliPay : 是否有绑定支付宝 0：未绑定；1：已绑定
     *
     */

    private String funcId;
    /**
     * Same status trio as the other replies; result 0 pairs with a success reason in the sample
     * above.
     */
    private int result;
    private String reason;
    /**
     * All counts are int, so they can hold at most 2147483647 and stay 0 when the reply omits
     * them.
     */
    private int userCoinsNum;
    private int reciveConisNum;
    private int isLiveUser;
    private int historyCoinsNum;
    private int hasConvertCoinsNum;
    private int surplusCoinsNum;
    /**
     * Stays 0 when the reply omits it, which keeps withdrawal off.
     */
    private int canWithdrawFlag;     //提现碧  是否可以提现 值为1时启用

    /**
     * Public and without accessors, so it is read directly; it is also the one field left out of
     * toString.
     */
    public int isInputAliPay;



    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getUserCoinsNum() {
        return userCoinsNum;
    }

    public int getReciveConisNum() {
        return reciveConisNum;
    }

    public int getIsLiveUser() {
        return isLiveUser;
    }

    public int getHistoryCoinsNum() {
        return historyCoinsNum;
    }

    public int getHasConvertCoinsNum() {
        return hasConvertCoinsNum;
    }

    public int getSurplusCoinsNum() {
        return surplusCoinsNum;
    }

    public int getCanWithdrawFlag() {
        return canWithdrawFlag;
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

    public void setUserCoinsNum(int userCoinsNum) {
        this.userCoinsNum = userCoinsNum;
    }

    public void setReciveConisNum(int reciveConisNum) {
        this.reciveConisNum = reciveConisNum;
    }

    public void setIsLiveUser(int isLiveUser) {
        this.isLiveUser = isLiveUser;
    }

    public void setHistoryCoinsNum(int historyCoinsNum) {
        this.historyCoinsNum = historyCoinsNum;
    }

    public void setHasConvertCoinsNum(int hasConvertCoinsNum) {
        this.hasConvertCoinsNum = hasConvertCoinsNum;
    }

    public void setSurplusCoinsNum(int surplusCoinsNum) {
        this.surplusCoinsNum = surplusCoinsNum;
    }

    public void setCanWithdrawFlag(int canWithdrawFlag) {
        this.canWithdrawFlag = canWithdrawFlag;
    }


    /**
     * Prints the private fields in declaration order, quoting funcId and reason and printing the
     * counts bare, for example userCoinsNum=5.
     */
    @Override
    public String toString() {
        return "LVBCoinBean{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userCoinsNum=" + userCoinsNum +
                ", reciveConisNum=" + reciveConisNum +
                ", isLiveConn=" + isLiveUser +
                ", historyCoinsNum=" + historyCoinsNum +
                ", hasConvertCoinsNum=" + hasConvertCoinsNum +
                ", surplusCoinsNum=" + surplusCoinsNum +
                ", canWithdrawFlag=" + canWithdrawFlag +
                '}';
    }
}
