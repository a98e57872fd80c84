/*
 * Gson fills the public fields. result is boxed, so it stays null, not 0, when the reply omits it.
 */
package com.android.lesdo.response;

/**
 * The reply of the recharge call: the payment address of the new order, or a result and reason.
 */
public class RspCreateOrder {
    public String payUrl;
    public Integer result;
    public String reason;

    public String getPayUrl() { return payUrl; }
    public Integer getResult() { return result; }
    public String getReason() { return reason; }
}
