/*
 * An image button that sizes itself and draws its drawable from one width-based factor. onMeasure
 * gives it a height that keeps the drawable's aspect ratio at the measured width. onDraw draws the
 * drawable scaled by that same factor, in place of the usual image drawing.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MaxWithImageView extends ImageButton {
    public MaxWithImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWithImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int measuredWidth = getMeasuredWidth();
        // The drawable is scaled evenly so that its intrinsic width fills the measured width; a
        // null drawable draws nothing.
        float scale = measuredWidth / (float) intrinsicWidth;
        // save and restore keep the scale from reaching anything drawn on this canvas afterwards.
        canvas.save();
        canvas.scale(scale, scale);
        drawable.draw(canvas);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a drawable, the size measured by the superclass stands.
        if (getDrawable() == null) {
            return;
        }
        int intrinsicWidth = getDrawable().getIntrinsicWidth();
        int intrinsicHeight = getDrawable().getIntrinsicHeight();
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The parent's width is kept and the height is taken from the drawable's aspect ratio: a
        // 540x300 drawable in a 1080-wide view gives 1080 / 540 * 300 = 600.
        setMeasuredDimension(measuredWidth, (int) (measuredWidth / (float) intrinsicWidth * intrinsicHeight));
    }
}
