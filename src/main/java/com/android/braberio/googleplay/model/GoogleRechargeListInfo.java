/*
 * Carries a result code, reason text, function id and a list of RechargeListBean products whose
 * fields the product list adapter displays.
 */
package com.android.braberio.googleplay.model;

import java.util.List;

public class GoogleRechargeListInfo {
    public  String  funcID;
    public int result;
    public String reason;
    public List<RechargeListBean> rechargeList;

    public static class RechargeListBean {
        public String goodId;
        public double money;
        public String coinNum;
        public String coinDiscount;
        public String picIdMD5;
        public String itunsGoodId;
    }
}
