/*
 * Shared response header for data classes: result code, function id and reason text.
 */
package com.android.braberio.data;

public class BaseDataInfo {

    public int result;
    public String funcId;
    public String reason;
}
