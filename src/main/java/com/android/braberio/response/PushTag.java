/*
 * isOpen turns the numeric flag into a boolean: only exactly 1 counts as on, and any other value
 * counts as off.
 */
package com.android.braberio.response;

/** One kind of recommendation the server may push (RecommendPushSettingActivity): its name and whether it is on. */
public class PushTag {
    private String tagName;
    private int open;

    public String getTagName() {
        return tagName;
    }

    public boolean isOpen() {
        return open == 1;
    }
}
