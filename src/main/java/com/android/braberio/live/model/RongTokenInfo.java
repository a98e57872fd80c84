/*
 * A response that holds the status fields and one token string, with plain getters and setters and
 * no checks.
 */
package com.android.braberio.live.model;

/**
 * 融云登录的token
 */
public class RongTokenInfo {

    private String funcId;
    /**
     * result defaults to 0 and reason to null when nothing assigns them.
     */
    private int result;
    private String reason;
    /**
     * The token stays null until set, so check it and result before using it.
     */
    private String rongYunToken;

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getRongYunToken() {
        return rongYunToken;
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

    public void setRongYunToken(String rongYunToken) {
        this.rongYunToken = rongYunToken;
    }

}
