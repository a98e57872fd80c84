/*
 * Base class for TAdapter rows. TAdapter calls bind, then getView once per new row, then refresh
 * for every item shown. Subclasses name the layout, look up child views in inflate, and fill them
 * in refresh.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a TAdapter's list: it inflates its layout once (getResId, inflate) and is refreshed
 * with each item it shows.
 */
public abstract class TViewHolder {
    protected Context context;
    protected TAdapter adapter;
    protected View view;
    /**
     * Set by TAdapter before each refresh to the row being shown.
     */
    protected int position;

    public View getView(LayoutInflater inflater) {
        // inflate runs after view is assigned, so findView works inside it.
        view = inflater.inflate(getResId(), null);
        inflate();
        return view;
    }

    void bind(Context context, TAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    protected TAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // The cast is unchecked; asking for the wrong view type fails only where the result is
        // used.
        return (T) view.findViewById(resId);
    }

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);
}
