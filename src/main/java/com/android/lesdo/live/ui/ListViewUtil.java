/*
 * Static helpers that read a ListView's adapter count to decide whether the last row is on screen,
 * and that jump to the last row. A null list or adapter makes both do nothing.
 */
package com.android.lesdo.live.ui;

import android.widget.ListView;

/**
 * Where a message list stands: whether its last message shows, and moving to it.
 */
public final class ListViewUtil {
    private ListViewUtil() {
    }

    /** An empty list, or one whose last row is on screen, counts as showing its last message. */
    public static boolean isLastMessageVisible(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return false;
        }
        // The adapter ListView returns counts header and footer rows too, which is why footers are
        // subtracted below.
        int count = listView.getAdapter().getCount();
        // Example: 20 rows with 1 footer count as showing the last message once the last visible
        // position is at least 18.
        return count == 0 || listView.getLastVisiblePosition() >= count - 1 - listView.getFooterViewsCount();
    }

    public static void scrollToBottom(ListView listView) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        int count = listView.getAdapter().getCount();
        if (count > 0) {
            // Jumps without animation to the final adapter row, which is a footer when one exists.
            listView.setSelection(count - 1);
        }
    }
}
