/*
 * Custom View that draws two coloured rectangles meeting at width * progress / 100, with a text on
 * each end. setProgress clamps the value, reports the new split to the listener and redraws.
 * clearDatas resets texts and split for a new round; the text setters only redraw.
 */
package com.android.lesdo.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PK bar: this side's income on the left, the opponent's on the right, split at progress
 * percent of the width. Each change of the split is reported to the listener.
 */
public class PKProgressBar extends View {
    private static final int MAX = 100;
    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 50, an even split.
     */
    private int progress = MAX / 2;
    private String mLeftText = "0";
    private String mRightText = "0";
    private OnProgressBarListener listener;

    public PKProgressBar(Context context) {
        this(context, null);
    }

    public PKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftPaint.setColor(Color.parseColor("#E8443A"));
        rightPaint.setColor(Color.parseColor("#3A7BE8"));
        textPaint.setColor(Color.WHITE);
        // 12 sp, scaled by the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    /** Sets the split, in percent of the width for this side; values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        // Before layout the width is 0, so the listener then receives a split of 0 and a width of
        // 0.
        if (listener != null) listener.onPersitionChanged(splitX(), getWidth());
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setmLeftText(String text) {
        mLeftText = text;
        invalidate();
    }

    public void setmRightText(String text) {
        mRightText = text;
        invalidate();
    }

    /** Back to an even split with no incomes, for the next PK. */
    public void clearDatas() {
        mLeftText = "0";
        mRightText = "0";
        progress = MAX / 2;
        if (listener != null) listener.onPersitionChanged(splitX(), getWidth());
        invalidate();
    }

    private int splitX() {
        // Integer math: a width of 300 with progress 40 gives 120. The multiplication comes first,
        // so small widths aren't rounded to 0.
        return getWidth() * progress / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int split = splitX();
        canvas.drawRect(0, 0, split, getHeight(), leftPaint);
        canvas.drawRect(split, 0, getWidth(), getHeight(), rightPaint);
        // ascent is negative, so this baseline puts the text's visual centre at the bar's vertical
        // middle.
        float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
        canvas.drawText(mLeftText, 8, baseline, textPaint);
        // The right text is measured so it ends 8 px from the right edge, matching the left text's
        // 8 px inset.
        canvas.drawText(mRightText, getWidth() - 8 - textPaint.measureText(mRightText), baseline, textPaint);
    }
}
