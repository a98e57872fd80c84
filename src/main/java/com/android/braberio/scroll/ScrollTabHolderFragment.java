/*
 * Base fragment for tab pages in a scroll-coordinated pager. It keeps the holder that subclasses
 * report their scrolling to. Both scroll callbacks do nothing by default, so a subclass only has
 * to implement adjustScroll.
 */
package com.android.braberio.scroll;

import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    /**
     * Null until setScrollTabHolder is called, so subclasses must check it before calling it.
     */
    protected ScrollTabHolder scrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        this.scrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    @Override
    public void onRecyclerScroll(RecyclerView recyclerView) {

    }
}
