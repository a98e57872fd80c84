/*
 * Carries the common fields every request sends, filled at construction from the local language
 * and the current UserSession.
 */
package com.android.lesdo.protocal.request;

import com.android.braberio.util.LanguageUtil;
import com.android.lesdo.util.UserSession;

/**
 * @notice 所有的请求都必须(继承此类)并包含以下参数
 */

public class BaseRequest {
    /**
     * 语言
     */
    public String lang;
    /**
     * 功能号
     */
    public String funcID;
    /**
     * 用户ID
     */
    public String userID;
    /**
     * 设备ID
     */
    public String deviceID;
    /**
     * 用户Token
     */
    public String token;

    /**
     * Defaults funcID to "40400"; the session fields are read now, so a request built before login
     * keeps the earlier values.
     */
    public BaseRequest() {
        // 初始化 lang
        this.lang = LanguageUtil.getLocalLanguage();
        // 初始化 funcID
        this.funcID = "40400";
        // 初始化 userID
        this.userID = UserSession.getInstance(null).userId;
        // 初始化 deviceID
        this.deviceID = UserSession.getInstance(null).deviceId;
        // 初始化 token
        this.token = UserSession.getInstance(null).token;
    }

    /**
     * Same as the no-argument constructor but with a caller-supplied funcID.
     */
    public BaseRequest(String funcID) {
        // 初始化 lang
        this.lang = LanguageUtil.getLocalLanguage();
        // 初始化 funcID
        this.funcID = funcID;
        // 初始化 userID
        this.userID = UserSession.getInstance(null).userId;
        // 初始化 deviceID
        this.deviceID = UserSession.getInstance(null).deviceId;
        // 初始化 token
        this.token = UserSession.getInstance(null).token;
    }
}
