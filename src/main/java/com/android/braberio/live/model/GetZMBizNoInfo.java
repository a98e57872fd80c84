/*
 * Holds a bizNo string together with a function id, a result and a reason.
 */
package com.android.braberio.live.model;

public class GetZMBizNoInfo {

    public String bizNo;
    public String reason;
    public String funcID;
    public int result;
}
