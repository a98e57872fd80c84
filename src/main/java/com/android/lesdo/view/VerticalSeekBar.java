/*
 * Reuses SeekBar's horizontal measuring and drawing on swapped sizes. onMeasure and onSizeChanged
 * swap width and height, and onDraw turns the canvas a quarter turn. onTouchEvent sets progress
 * from the touch height instead of using SeekBar's own handling.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged vertically, top = 0. The vertical listener is told when a drag
 * starts and ends.
 */
public class VerticalSeekBar extends SeekBar {

    public interface OnVerticalSeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private OnVerticalSeekBarChangeListener verticalListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVerticalSeekBarChangeListener(OnVerticalSeekBarChangeListener listener) {
        verticalListener = listener;
    }

    /** Sets the progress and redraws the thumb at its place. */
    public void setProgressAndThumb(int progress) {
        setProgress(progress);
        // Re-runs the size hook with the current size so SeekBar places the thumb for the new
        // progress; the override swaps the sizes back.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // SeekBar measures as if horizontal on swapped specs, and the result is swapped back: a
        // measured 400x40 becomes a view 40 wide and 400 tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(90);
        // The quarter turn points the bar downwards and the shift brings it back into the view, so
        // progress 0 is at the top.
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (verticalListener != null) {
                    verticalListener.onStartTrackingTouch(this);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Progress follows the finger's height: max 100, height 400 and y 100 give 25;
                // max(1, ...) keeps an unmeasured view from dividing by zero.
                setProgressAndThumb((int) (getMax() * event.getY() / Math.max(1, getHeight())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (verticalListener != null) {
                    verticalListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
