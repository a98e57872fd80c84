/*
 * Holds the focus and enjoy red-dot flags as plain ints.
 */
package com.braberio.bean.user;

public class UserUnreadBean {

    /**
     * focusRedDotFlag : 1
     * enjoyRedDotFlag : 1
     */

    public int focusRedDotFlag;
    public int enjoyRedDotFlag;
}
