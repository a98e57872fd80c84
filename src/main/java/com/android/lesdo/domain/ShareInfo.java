/*
 * A mutable pair filled through its setters: an int icon and a name, which stay 0 and null until
 * set.
 */
package com.android.lesdo.domain;

/** A share target of the share grid (ShareGridAdapter): its icon and its name. */
public class ShareInfo {
    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
