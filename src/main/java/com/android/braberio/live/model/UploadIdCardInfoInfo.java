/*
 * Public-field record with an id, funcId, result code and reason.
 */
package com.android.braberio.live.model;

public class UploadIdCardInfoInfo{
    public String uId;
    public String funcId;
    public int result;
    public String reason;
}
