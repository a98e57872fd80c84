/*
 * The result of a send request: status fields, the sender's id and a bonusId string. It has plain
 * accessors with no checks, and toString prints all five fields.
 */
package com.android.braberio.live.model;

public class SendRedEnvelopeResponse {

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so an unset bonusId prints as bonusId='null'.
        return "SendRedEnvelopeResponse{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userId='" + userId + '\'' +
                ", bonusId='" + bonusId + '\'' +
                '}';
    }

    private String funcId;
    private int result;
    private String reason;
    private String userId;
    /**
     * bonusId is null until it is assigned.
     */
    private String bonusId;

    public String getBonusId() {
        return bonusId;
    }

    public String getFuncId() {
        return funcId;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
