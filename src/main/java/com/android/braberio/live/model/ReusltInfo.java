/*
 * The common base for responses: the funcId, result and reason status fields, plus securityCode,
 * uId and isRegistered. Subclasses such as LiveUserPics inherit the protected fields and append
 * super.toString() to their own text.
 */
package com.android.braberio.live.model;

/**
 * model父类
 */
public class ReusltInfo {
    protected String funcId;
    protected int result;
    protected String reason;

    /**
     * securityCode and uId have accessors but are left out of toString, as is isRegistered.
     */
    protected String securityCode;
    protected String uId;
    /**
     * isRegistered is public with no accessor, so it is read and written directly.
     */
    public int isRegistered;

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * The accessor names keep the field's lowercase u (getuId and setuId), so search for that
     * exact spelling.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    @Override
    public String toString() {
        // Prints only the three status fields. String values are quoted, so a null reason prints
        // as reason='null'.
        return "ReusltInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                '}';
    }
}
