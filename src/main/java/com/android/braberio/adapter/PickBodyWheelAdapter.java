/*
 * Labels a numeric spinner wheel with a unit such as 年, 月, 日, cm or kg, chosen by the UNIT_
 * constant passed at construction.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.graphics.Typeface;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.android.braberio.R;

public class PickBodyWheelAdapter extends NumericWheelAdapter {
    public static final int UNIT_YEAR = 20;
    public static final int UNIT_MONTH =21;
    public static final int UNIT_DAY = 22;
    public static final int UNIT_CM = 23;
    public static final int UNIT_KG = 24;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private final int unitType;

    public PickBodyWheelAdapter(Context context, int minValue, int maxValue, String format, int unitType) {
        super(context, minValue, maxValue, format);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.unitType = unitType;
        // Every wheel built from this adapter gets the default typeface, size 20 and the
        // not-picked colour.
        this.setTextTypeface(Typeface.DEFAULT);
        this.setTextSize(20);
        this.setTextColor(context.getResources().getColor(R.color.wheel_not_pick));
    }

    @Override
    public CharSequence getItemText(int index){
        CharSequence setString = null;
        // Index i stands for minValue + i. With minValue 1990, format "%d" and UNIT_YEAR, index 5
        // gives "1995年"; a null format gives the same text through Integer.toString.
        if(0 <= index && index < this.getItemsCount()) {
            int value = this.minValue + index;
            // An index outside the item count, or a unitType that matches no case, leaves the text
            // null.
            switch (this.unitType){
                case UNIT_DAY:
                    // With format "%02d", UNIT_DAY and value 7, the label is "07日".
                    setString = this.format != null?String.format(this.format, new Object[]{Integer.valueOf(value)})+"日":Integer.toString(value)+"日";
                    break;
                case UNIT_MONTH:
                    setString = this.format != null?String.format(this.format, new Object[]{Integer.valueOf(value)})+"月":Integer.toString(value)+"月";
                    break;
                case UNIT_YEAR:
                    setString = this.format != null?String.format(this.format, new Object[]{Integer.valueOf(value)})+"年":Integer.toString(value)+"年";
                    break;
                case UNIT_CM:
                    setString = this.format != null?String.format(this.format, new Object[]{Integer.valueOf(value)})+"cm":Integer.toString(value)+"cm";
                    break;
                case UNIT_KG:
                    setString = this.format != null?String.format(this.format, new Object[]{Integer.valueOf(value)})+"kg":Integer.toString(value)+"kg";
                    break;
            }
        }

        return setString;
    }
}
