/*
 * Spinner-wheel text adapter whose overrides report zero items and return null for every view and
 * label, so a wheel using it shows nothing; the protected constructor only forwards the value
 * range.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class PickLocationAdapter extends AbstractWheelTextAdapter {

    protected PickLocationAdapter(Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return null;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return null;
    }

    @Override
    public int getItemsCount() {
        return 0;
    }
}
