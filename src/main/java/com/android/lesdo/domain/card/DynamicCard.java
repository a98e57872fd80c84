/*
 * Extends the feed card with a dynamic id, a visibility flag and its own int anonymity value, all
 * plain fields with direct accessors.
 */
package com.android.lesdo.domain.card;

public class DynamicCard extends CommonCardItem {
    private String dynamicId;
    private boolean isVisible;
    private int isAnonymous;

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    @Override
    public String toString() {
        // Prints only isVisible and dynamicId, leaving out isAnonymous and all inherited card
        // fields.
        return "DynamicCard{" +
                "isVisible=" + isVisible +
                ", dynamicId='" + dynamicId + '\'' +
                "} ";
    }
}
