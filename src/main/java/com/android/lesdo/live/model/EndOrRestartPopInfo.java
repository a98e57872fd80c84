/*
 * An immutable value holder, set once in the constructor and read through getters.
 */
package com.android.lesdo.live.model;

/**
 * One side of the PK end / restart popup: the anchor's id, name and head picture ("md5" or "md5,id").
 */
public class EndOrRestartPopInfo {
    private final String userID;
    private final String userName;
    private final String headUrls;

    /**
     * No argument is checked, so any field may be null.
     */
    public EndOrRestartPopInfo(String userID, String userName, String headUrls) {
        this.userID = userID;
        this.userName = userName;
        this.headUrls = headUrls;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrls() {
        return headUrls;
    }
}
