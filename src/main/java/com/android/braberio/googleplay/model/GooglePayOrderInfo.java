/*
 * Holds a single public integer result field and nothing else.
 */
package com.android.braberio.googleplay.model;

public class GooglePayOrderInfo {
    public int result;
}
