/*
 * Holds a flow layout's options, read once from the FlowLayout styled attributes and passed
 * through setters that normalize each value before storing it.
 */
package com.android.braberio.wedget.wraplayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.android.braberio.R;

class LayoutConfiguration {
    private int orientation = LinearLayout.HORIZONTAL;
    private boolean singleLine = false;
    private float lineSpacing = 0;
    private int gravity = Gravity.LEFT|Gravity.TOP;
    private int reverse = 0;

    public LayoutConfiguration(Context context, AttributeSet attrs) {
        // Attributes are read by index into the styleable; the TypedArray is recycled in finally
        // even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.FlowLayout);
        try {
            setOrientation(ta.getInteger(1,LinearLayout.HORIZONTAL));
            setSingleLine(ta.getBoolean(2,false));
            setLineSpacing(ta.getFloat(6,0f));
            // Gravity defaults to 0 here, which setGravity turns into LEFT|TOP.
            setGravity(ta.getInteger(0,0));
            setReverse(ta.getInteger(4,0));
        }finally {
            ta.recycle();
        }
    }

    public int getGravity() {
        return gravity;
    }

    public int getReverse() {
        return reverse;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public boolean getSingleLine() {
        return this.singleLine;
    }

    /**
     * 设置选项单行还是多行
     * @param singleLine
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setGravity(int gravity) {
        // Masks 7 and 112 are the horizontal and vertical gravity bits; a missing axis gets LEFT
        // (3) or TOP (48), so 0 becomes 51 and CENTER_HORIZONTAL (1) becomes 49.
        if((gravity & 7) == 0){
            gravity |= 3;
        }

        if((gravity & 112) == 0){
            gravity |= 48;
        }
        this.gravity = gravity;
    }

    public void setReverse(int reverse) {
        // Only 1 is kept; any other value, negatives included, resets reverse to 0.
        if(reverse == 1){
            this.reverse = reverse;
        }else{
            this.reverse = 0;
        }
    }

    public void setOrientation(int orientation) {
        // Only 1, LinearLayout.VERTICAL, is kept; every other value falls back to horizontal.
        if(orientation == 1){
            this.orientation = orientation;
        }else{
            this.orientation = LinearLayout.HORIZONTAL;
        }
    }

    public void setLineSpacing(float lineSpacing) {
        // Negative spacing is clamped to 0.
        this.lineSpacing = Math.max(0.0F, lineSpacing);
    }

}
