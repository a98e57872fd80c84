/*
 * One audience entry of LiveInfoList.audiences: a user id and UHeadMD5.
 */
package com.android.braberio.lvb.model;

public class LiveRoomUser {

    public String userId;
    public String UHeadMD5;
}
