/*
 * Reads Alipay's result map once into three strings; isSuccess compares the status with the
 * success code.
 */
package com.android.lesdo.paynew;

import java.util.Map;

/**
 * Alipay's answer to {@code PayTask.payV2}: the map's {@code resultStatus} ("9000" paid), {@code result}
 * and {@code memo}.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every field null, so isSuccess is false and the getters return null; a
        // missing key does the same for its own field.
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public boolean isSuccess() {
        return "9000".equals(resultStatus);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
