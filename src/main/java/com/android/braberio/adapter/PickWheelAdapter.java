/*
 * Shows a fixed array of strings on a spinner wheel, with the default typeface and size 20.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.graphics.Typeface;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class PickWheelAdapter extends AbstractWheelTextAdapter {

    private static final String TAG = "PickWheelAdapter";
    private String[] items;

    public PickWheelAdapter(Context context) {
        super(context);


        this.setTextTypeface(Typeface.DEFAULT);
        this.setTextSize(20);
    }

    /**
     * Must be called before the wheel asks for a count or text. The array is kept by reference,
     * and each index must lie within its length.
     */
    public void setItems(String[] items){
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index){
        return items[index];
    }

    @Override
    public int getItemsCount(){
        return items.length;
    }


}
