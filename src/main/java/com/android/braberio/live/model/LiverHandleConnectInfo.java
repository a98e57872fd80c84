/*
 * Public status fields plus an int connectUserFlag, which reads 0 when nothing assigns it.
 */
package com.android.braberio.live.model;

public class LiverHandleConnectInfo {
    public String funcId;
    public int result;
    public String reason;

    public int connectUserFlag;
}
