/*
 * Plain holder of a function id, result, reason and user id, with no methods.
 */
package com.android.braberio.live.model;

public class AddUserPayInfo {
    public String funcId;
    public int result;
    public String reason;
    public String userId;
}
