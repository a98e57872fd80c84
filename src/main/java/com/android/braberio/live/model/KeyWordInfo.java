/*
 * Reply carrying funcId, result, reason and a List of keyword Strings, exposed through plain
 * getters and setters that neither copy nor check anything; keyWord stays null until set.
 */
package com.android.braberio.live.model;

import java.util.List;

public class KeyWordInfo {

    private String funcId;
    private int result;
    private String reason;
    private List<String> keyWord;

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(List<String> keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public String toString() {
        // Prints keyWord through the list's own toString, so a null list shows as null and an
        // empty one as [].
        return "KeyWordInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", keyWord=" + keyWord +
                '}';
    }
}
