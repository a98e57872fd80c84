/*
 * Holds an anchor's earnings reply: status fields plus settleList, with one SettleListEntity per
 * settled month. Both classes only store values through plain getters and setters. Nothing sorts,
 * sums or validates the entries, so their order and any totals are exactly as the reply sent them.
 */
package com.android.braberio.lvb.model;

import java.util.List;

/**
 * 主播收益
 * <p>
 * F000000124
 */

public class LVBProfitBean {


    /**
     * funcId : F000000124
     * result : 0
     * reason : 成功
     * settleList : [{"year":"2017","month":"01","hasPay":0,"money":"20","settleStatus":0},{"year":"2016","month":"12","hasPay":0,"money":"40","settleStatus":0},{"year":"2016","month":"11","hasPay":0,"money":"60","settleStatus":0},{"year":"2016","month":"10","hasPay":0,"money":"80","settleStatus":0},{"year":"2016","month":"09","hasPay":0,"money":"100","settleStatus":0},{"year":"2016","month":"08","hasPay":0,"money":"120","settleStatus":0}]
     */

    private String funcId;
    private int result;
    private String reason;
    /**
     * Null until set. An absent list and an empty list differ, so callers must check for null
     * before iterating.
     */
    private List<SettleListEntity> settleList;

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public List<SettleListEntity> getSettleList() {
        return settleList;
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

    public void setSettleList(List<SettleListEntity> settleList) {
        this.settleList = settleList;
    }

    /**
     * One month of earnings; the sample above lists entries newest month first.
     */
    public static class SettleListEntity {
        /**
         * year : 2017
         * month : 01
         * hasPay : 0
         * money : 20
         * settleStatus : 0
         */

        private String year;
        /**
         * Year and month are text, so a month such as 01 keeps its leading zero, and sorting them
         * compares characters, not numbers.
         */
        private String month;
        private int hasPay;
        /**
         * Money is text too. It has to be parsed before amounts can be added, and a non-numeric
         * value would fail at that point, not when it is stored here.
         */
        private String money;
        private int settleStatus;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public int getHasPay() {
            return hasPay;
        }

        public String getMoney() {
            return money;
        }

        public int getSettleStatus() {
            return settleStatus;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setHasPay(int hasPay) {
            this.hasPay = hasPay;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setSettleStatus(int settleStatus) {
            this.settleStatus = settleStatus;
        }

        /**
         * Quotes the string fields and prints the int flags bare, for example money='20',
         * hasPay=0.
         */
        @Override
        public String toString() {
            return "SettleListEntity{" +
                    "year='" + year + '\'' +
                    ", month='" + month + '\'' +
                    ", hasPay=" + hasPay +
                    ", money='" + money + '\'' +
                    ", settleStatus=" + settleStatus +
                    '}';
        }
    }
}
