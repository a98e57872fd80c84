/*
 * Pairs a tab title with an unread count shown beside it.
 */
package com.braberio.bean.common;

public class TopTabBean {
    public String title;
    public int    unReadCount;

    /**
     * Leaves unReadCount at its default of zero.
     */
    public TopTabBean(String title) {
        this.title = title;
    }

    public TopTabBean(String title, int unReadCount) {
        this.title = title;
        this.unReadCount = unReadCount;
    }
}
