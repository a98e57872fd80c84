/*
 * A single public field, set once by the constructor.
 */
package com.braberio.bean.chat;

/**
 * 获取 IM 登录票据（userSig）的请求体
 */
public class ReqImToken {
    public String userId;

    public ReqImToken(String userId) {
        this.userId = userId;
    }
}
