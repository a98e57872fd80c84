/*
 * Passes the tapped gallery item, cast to a FilterEffect, into a new FilterTask bound to the
 * ImageFilterMain activity, and sets the activity's isRunning flag first.
 */
package com.melbemex.main;

import android.view.View;
import android.widget.AdapterView;

import filter.image.FilterEffect;

/** A tap on a filter of ImageFilterMain's gallery renders the picture with it, one render at a time. */
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    private final ImageFilterMain activity;
    private final ImageFilterMain.FilterAdapter adapter;

    FilterItemClickListener(ImageFilterMain activity, ImageFilterMain.FilterAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps while the flag is set are dropped; this listener itself never clears it.
        if (activity.isRunning) return;
        activity.isRunning = true;
        activity.new FilterTask(activity, (FilterEffect) adapter.getItem(position)).execute();
    }
}
