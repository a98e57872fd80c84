/*
 * Holds a coin recharge listing: a result code and reason, the user's remaining coin count, the
 * recharge options and optional promotion data. Private fields go through getters and setters,
 * while userJiGoldNum, activityInfo and isShowActivity are public fields read and written
 * directly. Each RechargeListBean is one purchasable option or a placeholder built by onFake.
 * ActivityInfo describes the promotion, and its enable method decides whether it is on. Only
 * getShowMoney and enable derive anything; nothing validates input.
 */
package com.android.braberio.pay.model;

import java.util.List;

public class CoinProductList {
    private String funcId;
    private int result;
    private String reason;
    private int userCoinNum;//用户账户剩余金币数量
    /**
     * A double, unlike the int userCoinNum, so it can hold fractional amounts; it has no accessor
     * and stays 0.0 until assigned.
     */
    public double userJiGoldNum;
    /**
     * Null until setRechargeList runs; the getter returns this same list object, so changes made
     * through it show here.
     */
    private List<RechargeListBean> rechargeList;
    /**
     * Null until assigned, so callers must check it before calling enable.
     */
    public ActivityInfo activityInfo;
    //收费链接配置是否是活动  0:普通 1：活动
    public int isShowActivity = 0;

    public String getFuncId() {
        return funcId;
    }

    public String getReason() {
        return reason;
    }

    public List<RechargeListBean> getRechargeList() {
        return rechargeList;
    }

    public int getResult() {
        return result;
    }

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRechargeList(List<RechargeListBean> rechargeList) {
        this.rechargeList = rechargeList;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    @Override
    public String toString() {
        return "CoinProductList{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userCoinNum=" + userCoinNum +
                ", userJiGoldNum=" + userJiGoldNum +
                ", rechargeList=" + rechargeList +
                ", activityInfo=" + activityInfo +
                ", isShowActivity=" + isShowActivity +
                '}';
    }

    public static class RechargeListBean {
        /**
         * True only for items built by onFake; real items keep false and leave fakeString null.
         */
        public boolean isFake = false;
        public String fakeString;
        private String money;
        private String goodId;
        private String coinNum;
        private String picIdMD5;      // 商品图片md5
        private String coinDiscount;
        /**
         * Payment-method flags stored as ints; this class gives their values no meaning beyond
         * holding them.
         */
        private int isAliPay;
        private int isWeChatPay;
        private int isUnionPay;
        private int isItunsPay;
        public String presentDesc;
        /**
         * Builds a placeholder whose only content is fakeString; money, goodId and every flag stay
         * null or 0.
         */
        public static RechargeListBean onFake(){
            RechargeListBean item = new RechargeListBean();
            item.isFake = true;
            item.fakeString = "更多选择\n敬请期待";
            return item;
        }

        public String getCoinDiscount() {
            return coinDiscount;
        }

        public String getCoinNum() {
            return coinNum;
        }

        public String getGoodId() {
            return goodId;
        }

        public int getIsAliPay() {
            return isAliPay;
        }

        public int getIsItunsPay() {
            return isItunsPay;
        }

        public int getIsUnionPay() {
            return isUnionPay;
        }

        public int getIsWeChatPay() {
            return isWeChatPay;
        }

        public String getMoney() {
            return money;
        }

        public String getPicIdMD5() {
            return picIdMD5;
        }

        public void setCoinDiscount(String coinDiscount) {
            this.coinDiscount = coinDiscount;
        }

        public void setCoinNum(String coinNum) {
            this.coinNum = coinNum;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public void setIsAliPay(int isAliPay) {
            this.isAliPay = isAliPay;
        }

        public void setIsItunsPay(int isItunsPay) {
            this.isItunsPay = isItunsPay;
        }

        public void setIsUnionPay(int isUnionPay) {
            this.isUnionPay = isUnionPay;
        }

        public void setIsWeChatPay(int isWeChatPay) {
            this.isWeChatPay = isWeChatPay;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPicIdMD5(String picIdMD5) {
            this.picIdMD5 = picIdMD5;
        }

        public String getPresentDesc() {
            return presentDesc;
        }

        /**
         * Appends the 元 unit to the raw money string, so "6" shows as "6元"; a null money, as on a
         * fake item, gives "null元".
         */
        public String getShowMoney() {
            return getMoney() + "元";
        }

        public void setPresentDesc(String presentDesc) {
            this.presentDesc = presentDesc;
        }

        @Override
        public String toString() {
            // Prints money unquoted and leaves out isFake, fakeString and presentDesc, so the
            // output cannot tell a placeholder from a real item with null fields.
            return "RechargeListBean{" +
                    "money=" + money +
                    ", goodId='" + goodId + '\'' +
                    ", coinNum='" + coinNum + '\'' +
                    ", picIdMD5='" + picIdMD5 + '\'' +
                    ", coinDiscount='" + coinDiscount + '\'' +
                    ", isAliPay=" + isAliPay +
                    ", isWeChatPay=" + isWeChatPay +
                    ", isUnionPay=" + isUnionPay +
                    ", isItunsPay=" + isItunsPay +
                    '}';
        }
    }

    public static class ActivityInfo{
        public String handselNum;         //金币补赠数量
        public String additionalInfo;     //特惠弹框角标显示
        public int status = 0;            //是否开启活动 0:不开启 1：开启
        public String commodityId;        //商品id
        public String description;
        public int dayLimit;              //每天限购数量

        /**
         * Only a status of exactly 1 counts as on; the default 0 and any other value mean off.
         */
        public boolean enable(){
            return 1 == status;
        }

        @Override
        public String toString() {
            return "ActivityInfo{" +
                    "handselNum='" + handselNum + '\'' +
                    ", additionalInfo='" + additionalInfo + '\'' +
                    ", status=" + status +
                    ", commodityId='" + commodityId + '\'' +
                    ", description='" + description + '\'' +
                    ", dayLimit=" + dayLimit +
                    '}';
        }
    }
}
