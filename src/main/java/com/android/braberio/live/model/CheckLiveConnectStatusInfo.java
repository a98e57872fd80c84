package com.android.braberio.live.model;

import android.text.TextUtils;

public class CheckLiveConnectStatusInfo {
    //接口标识
    public String funcId;
    //状态码,参考 “通用错误码”
    public int result;
    //描述, result 不为 1 时为 result 对应错误描述
    public String reason;
    //用户ID
    public String uId;
    //用户名
    public String uName;
    //用户头像MD5
    public String uHeadMD5;
    //用户等级
    public int uLevel;
    //是否连屏 1是，0否
    public int isConnect;
    //是否允许连屏，1是，0否
    public int allowConnLevel;
    //1 是，0 否
    public int allowLiveConnLevel;
    // 是否允许为直播用户，影响购买礼物指向, 1 是，0 否
    public String isBuyGiftBag;

    //1 表示直播
    public int isLiveConn;
    //直播用户等级
    public int uLiveLevel;
    //助力榜的用户等级
    public int connULevel;
    //助力榜用户直播等级
    public int connULiveLevel;

    /**
     * isBuyGiftBag is a string, so compare to "1"; TextUtils.equals tolerates null and returns
     * false then.
     */
    public boolean canBuyGift() {
        return TextUtils.equals("1", isBuyGiftBag);

    }

}
