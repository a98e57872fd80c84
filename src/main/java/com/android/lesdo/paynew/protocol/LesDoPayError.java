/*
 * An unchecked exception for a failed payment, holding a status and a message, both also written
 * into the exception message.
 */
package com.android.lesdo.paynew.protocol;

/**
 * A failed payment: the payment service's status (Alipay's resultStatus, WeChat's errCode) and its message.
 */
public class LesDoPayError extends RuntimeException {
    private final String status;
    private final String msg;

    public LesDoPayError() {
        // With no arguments both stay null, and the message reads status = null, msg = null.
        this(null, null);
    }

    public LesDoPayError(String status, String msg) {
        super("status = " + status + ", msg = " + msg);
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
