// Stand-in for PinterestLikeAdapterView's MultiColumnListView (com.huewu.pla.lib; not served): a two-column
// grid of the adapter's cells, with the pull-down refresh its callers listen to (a drag down of a third of its
// height from the top; onRefreshComplete ends it).
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

public class MultiColumnListView extends GridView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY = -1;

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two columns are set after the XML attributes are applied, so a column count given in the
        // attributes gives way to this one.
        setNumColumns(2);
    }

    public void setGridAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0) ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > getHeight() / 3f
                && !refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
        return super.onTouchEvent(ev);
    }
}
