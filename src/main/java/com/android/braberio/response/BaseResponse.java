/*
 * Holds funcID, result and reason, with getters only. result is a boxed Integer, so it is null
 * when missing, and unboxing it then throws.
 */
package com.android.braberio.response;

/**
 * The fields every reply of the legacy protocol carries.
 */
public class BaseResponse {
    protected String funcID;
    protected Integer result;
    protected String reason;

    public String getFuncID() {
        return funcID;
    }

    public Integer getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
