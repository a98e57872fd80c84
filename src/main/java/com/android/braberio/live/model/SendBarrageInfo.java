/*
 * Public fields for a send result: status, the user's level, and an int isUpLevelAlert flag that
 * defaults to 0.
 */
package com.android.braberio.live.model;

public class SendBarrageInfo {

    public String funcId;
    public int result;
    public String reason;
    public int userLevel;
    public int isUpLevelAlert;
}
