/*
 * Turns the list's own scroll events into refresh and load-more requests. The list registers
 * itself as the real scroll listener and forwards to any caller's listener. When scrolling
 * settles, it asks for a refresh if the top is fully shown, or for more rows if the last position
 * is visible. The refreshing and loading flags block repeats until stopRefresh or stopLoadMore
 * clears them. The "no more" and "load more" footers are added only when first asked for.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its listener for a refresh when pulled at the top and for more rows when
 * scrolled to the bottom (its refresh header is row 0); each can be switched off, and the owner ends them with stopRefresh and
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    /**
     * A caller's listener; setOnScrollListener stores it here because the list's own slot holds
     * this view.
     */
    private OnScrollListener userScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean loading;
    private boolean refreshing;
    private String refreshTime;
    private TextView noMoreView;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to ListView's setter directly, since the override below only records a caller's
        // listener.
        super.setOnScrollListener(this);
        // the pull-to-refresh header (collapsed): the rows start at list position 1
        addHeaderView(new View(context), null, false);
    }

    /** Tells at the bottom that no more rows come. */
    public void setNoMoreDataMsg() {
        // Added once; later calls keep the same single footer.
        if (noMoreView == null) {
            noMoreView = new TextView(getContext());
            noMoreView.setText("没有更多了");
            noMoreView.setGravity(Gravity.CENTER);
            noMoreView.setPadding(0, 24, 0, 24);
            addFooterView(noMoreView, null, false);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** On, the list can load more again: the "no more" row goes. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Turning loading back on removes the "no more" footer, so a later setNoMoreDataMsg adds a
        // fresh one.
        if (enable && noMoreView != null) {
            removeFooterView(noMoreView);
            noMoreView = null;
        }
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Requests are judged only when scrolling settles, after the caller's listener has heard
        // the change.
        if (scrollState != SCROLL_STATE_IDLE || listener == null || getCount() == 0) {
            return;
        }
        // Top means position 0, the header, showing with its top not scrolled off. Refresh is
        // tried first, so with refresh enabled and idle, a list short enough to show both ends
        // asks for a refresh rather than more rows.
        if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                && getChildAt(0) != null && getChildAt(0).getTop() >= 0) {
            refreshing = true;
            listener.onRefresh();
        } else if (pullLoadEnable && !loading && getLastVisiblePosition() >= getCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    // mine's SearchSettingActivity: a scroll listener that also hears the pull (onXScrolling), and the footer it shows and hides

    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    private Footer footerView;

    public Footer getmFooterView() {
        // Created and added as a footer on the first call; later calls return the same row.
        if (footerView == null) {
            footerView = new Footer(getContext());
            addFooterView(footerView, null, false);
        }
        return footerView;
    }

    /** The "load more" row at the bottom of the list. */
    public static class Footer extends TextView {
        public Footer(Context context) {
            super(context);
            setText("加载更多");
            setGravity(Gravity.CENTER);
            setPadding(0, 24, 0, 24);
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }
}
