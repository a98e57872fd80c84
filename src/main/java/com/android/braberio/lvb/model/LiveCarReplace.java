/*
 * Public-field reply to replacing a car: ids, newLiveCarMD5 and status fields.
 */
package com.android.braberio.lvb.model;

public class LiveCarReplace {

    public String userId;
    public String carId;
    public String newLiveCarMD5;
    public String reason;
    public String funcId;
    public int result;

}
