/*
 * Notifies a tab page when it becomes active or inactive and while it scrolls away or toward, with
 * a fraction and direction.
 */
package pager.adapter;

/**
 * Tab page callback related to position change.
 */
public interface PageScrollCallback {

    void onActivated(int index, int totalCount);

    void onScrollAway(int index, int totalCount, float fraction, boolean forward);

    void onDeactivated(int index, int totalCount);

    void onScrollToward(int index, int totalCount, float fraction, boolean forward);

}
