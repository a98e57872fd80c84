/*
 * Public-field record with just a result code, reason and funcId.
 */
package com.android.braberio.live.model;

public class ZmxyAuthenticationInfo {
    public String reason;
    public int result;
    public String funcId;
}
