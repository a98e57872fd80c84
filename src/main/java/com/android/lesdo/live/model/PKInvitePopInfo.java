/*
 * An immutable holder for one PK invitation: the inviter's id, name and head-picture MD5, plus the
 * PK's id and its connect room id. Every field is set in the constructor and only read afterwards.
 */
package com.android.lesdo.live.model;

/**
 * The anchor inviting this anchor to a PK, as the invitation popup shows it.
 */
public class PKInvitePopInfo {
    private final String userId;
    private final String userName;
    private final String headMD5;
    private final String pkId;
    private final String connLiveRoomId;

    /**
     * All five arguments are strings, so swapped arguments still compile; keep the order.
     */
    public PKInvitePopInfo(String userId, String userName, String headMD5, String pkId, String connLiveRoomId) {
        this.userId = userId;
        this.userName = userName;
        this.headMD5 = headMD5;
        this.pkId = pkId;
        this.connLiveRoomId = connLiveRoomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadMD5() {
        return headMD5;
    }

    public String getPkId() {
        return pkId;
    }

    public String getConnLiveRoomId() {
        return connLiveRoomId;
    }
}
