/*
 * Clips drawing to a rounded rectangle the size of the view when rectAdius is positive; zero or
 * less draws the plain image.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose picture is clipped to a rectangle with rounded corners (radius in px). */
public class RoundImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float rectAdius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRectAdius() {
        return rectAdius;
    }

    public void setRectAdius(float rectAdius) {
        this.rectAdius = rectAdius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rectAdius > 0) {
            // Rebuilt on every draw so a new size or radius takes effect at once.
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, rectAdius, rectAdius, Path.Direction.CW);
            // The clip is set inside onDraw, after View has already drawn the background, so the
            // background is not rounded.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
