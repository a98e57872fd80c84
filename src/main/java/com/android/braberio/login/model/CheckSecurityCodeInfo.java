/*
 * Holds the reply to a security code check: user, device, token and picture id fields plus int
 * flags, added to what BaseDataInfo carries.
 */
package com.android.braberio.login.model;

import com.android.braberio.data.BaseDataInfo;

/**
 * <P><b>Description:</b><br> 安全码校验返回的数据结构
 * <p>
 */
public class CheckSecurityCodeInfo extends BaseDataInfo {

    public String userID;
    public String userName;
    public String deviceID;
    public String token;
    public String picID;
    public String userPwdCipher;
    public int isRegistered; //是否为第一次登录过来
    public int isBindPhoneAlert;
    public int isRight; //安全码是否正确；
}
