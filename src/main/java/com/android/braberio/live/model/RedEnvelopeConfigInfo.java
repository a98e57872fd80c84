/*
 * Sending configuration: status fields, a title, a list of selectable amounts and a list of
 * allowed counts. Each amount entry carries a mutable isChecked flag, so the same objects hold
 * selection state as well as the configured values. All accessors return or replace the stored
 * references directly.
 */
package com.android.braberio.live.model;

import java.util.List;

public class RedEnvelopeConfigInfo {

    @Override
    public String toString() {
        // Both lists print through their own toString. MoneyListBean does not override toString,
        // so its entries appear as default class-and-hash text.
        return "RedEnvelopeConfigInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userId='" + userId + '\'' +
                ", bonusTitle='" + bonusTitle + '\'' +
                ", moneyList=" + moneyList +
                ", countlist=" + countlist +
                '}';
    }

    private String funcId;
    private int result;
    private String reason;
    private String userId;
    private String bonusTitle;
    private List<MoneyListBean> moneyList;
    /**
     * countlist holds boxed Integers, so unboxing a null element into an int throws
     * NullPointerException.
     */
    private List<Integer> countlist;

    public String getBonusTitle() {
        return bonusTitle;
    }

    public List<Integer> getCountlist() {
        return countlist;
    }

    public String getFuncId() {
        return funcId;
    }

    public List<MoneyListBean> getMoneyList() {
        return moneyList;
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

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public void setCountlist(List<Integer> countlist) {
        this.countlist = countlist;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setMoneyList(List<MoneyListBean> moneyList) {
        this.moneyList = moneyList;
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

    public static class MoneyListBean {

        /**
         * moneyDesc is set separately from money, so nothing here keeps the two consistent.
         */
        private int money;
        private String moneyDesc;

        /**
         * isChecked starts false. Checking one entry does not clear the others, so if only one
         * amount may be selected, callers must enforce that themselves.
         */
        private boolean isChecked;


        public int getMoney() {
            return money;
        }

        public String getMoneyDesc() {
            return moneyDesc;
        }

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Named setChecked to pair with the isChecked() boolean getter, and it writes the
         * isChecked field.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setMoneyDesc(String moneyDesc) {
            this.moneyDesc = moneyDesc;
        }

    }
}
