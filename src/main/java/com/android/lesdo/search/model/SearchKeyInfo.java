/*
 * Holds the reply of the search keyword query: a numeric result code, a reason text, a function ID
 * and a list of keywords. Gson fills the fields by name, and the getters and setters expose them.
 * toString prints every field and is used for logging.
 */
package com.android.lesdo.search.model;

import java.util.List;

public class SearchKeyInfo {

    /**
     * result : 0
     * reason : string
     * funcID : string
     * keyWordList : ["string"]
     */

    private int result;
    private String reason;
    private String funcID;
    /**
     * Gson leaves this null when the reply has no keyWordList, so callers should not assume a
     * list.
     */
    private List<String> keyWordList;

    public String getFuncID() {
        return funcID;
    }

    public List<String> getKeyWordList() {
        return keyWordList;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setKeyWordList(List<String> keyWordList) {
        this.keyWordList = keyWordList;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, or as null.
        return "SearchKeyInfo{" +
                "result=" + result +
                ", reason='" + reason + '\'' +
                ", funcID='" + funcID + '\'' +
                ", keyWordList=" + keyWordList +
                '}';
    }
}
