/*
 * Callbacks through which a tab page's list or RecyclerView reports scrolling to a coordinating
 * holder, which can also tell pages to adjust their scroll.
 */
package com.android.braberio.scroll;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    void onRecyclerScroll(RecyclerView recyclerView);

}
