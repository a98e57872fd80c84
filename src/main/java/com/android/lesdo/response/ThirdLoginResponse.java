/*
 * Gson fills the private fields directly, and callers read them through the getters.
 */
package com.android.lesdo.response;

/** The reply of a third-party sign-in (registerOAuth): the session, and whether the account is new. */
public class ThirdLoginResponse {
    /**
     * Boxed, so null when absent. The int fields below default to 0 instead, and 0 matches neither
     * returnType value.
     */
    private Integer result;
    private String reason;
    private String userID;
    private String deviceID;
    private String token;
    private String userPwdCipher;
    private String userName;
    /** 1 a new account, 2 an existing one. */
    private int returnType;
    private int bindPhoneAlert;

    public Integer getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public int getReturnType() {
        return returnType;
    }

    /**
     * Returns the raw int, not a boolean, so callers compare it themselves.
     */
    public int isBindPhoneAlert() {
        return bindPhoneAlert;
    }
}
