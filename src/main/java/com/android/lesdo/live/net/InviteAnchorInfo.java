/*
 * Filled from the replies of live/getPkUserList.do and live/randomUserPk.do; after parsing, only
 * isPk can be changed.
 */
package com.android.lesdo.live.net;

/**
 * An anchor that can be invited to a mic-link or PK: its id, name, avatar, live level, live type
 * (0 video) and state; isPk is 1 when the invitation is for a PK.
 */
public class InviteAnchorInfo {
    private String userId;
    private String userName;
    private String userHeadMD5;
    private int uLiveLevel;
    private int liveType;
    private int status;
    private int isPk;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadMD5() {
        return userHeadMD5;
    }

    public int getULiveLevel() {
        return uLiveLevel;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns an int, not a boolean, so callers compare it with 1.
     */
    public int isPk() {
        return isPk;
    }

    /**
     * The only setter: it lets a caller change the PK flag locally after the reply is parsed,
     * while every other field stays as parsed.
     */
    public void setPk(int isPk) {
        this.isPk = isPk;
    }
}
