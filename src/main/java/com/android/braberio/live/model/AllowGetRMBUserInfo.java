/*
 * Holds a function id, result, user id, an isAllow flag and a reason as public fields, with no
 * behaviour.
 */
package com.android.braberio.live.model;

/**
 * 用户是否允许提现请求通知
 */
public class AllowGetRMBUserInfo {

    public String funcId;
    public int result;
    public String uId;
    //是否允许提现，0：不允许；1：允许；2：是需要跳转验证
    public int isAllow;
    public String reason;
}
