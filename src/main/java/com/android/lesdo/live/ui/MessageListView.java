/*
 * Adds a scroll listener to AutoRefreshListView's listener list and reports only the moment a
 * finger starts dragging. Flings and scrolls made in code don't trigger it. The owner registers
 * through setListViewEventListener.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * A message list that tells its owner when the user starts scrolling it (the room folds its input
 * panel then).
 */
public class MessageListView extends AutoRefreshListView {
    public interface OnListViewEventListener {
        void onListViewStartScroll();
    }

    private OnListViewEventListener listViewEventListener;

    public MessageListView(Context context) {
        this(context, null);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // SCROLL_STATE_TOUCH_SCROLL is entered only when the user's finger drags the list.
                // With no listener set, nothing is reported.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && listViewEventListener != null) {
                    listViewEventListener.onListViewStartScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setListViewEventListener(OnListViewEventListener listener) {
        listViewEventListener = listener;
    }
}
