/*
 * Animates a PhotoView between a given screen rectangle and its own laid-out place by scaling
 * about its top-left corner and translating, then reports the mode to the listener.
 */
package com.android.braberio.view.images;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable picture (PhotoFragment's) that grows out of the bounds it was tapped in on the screen
 * before (transformIn) and shrinks back into them (transformOut), then tells its listener.
 */
public class SmoothImageView extends PhotoView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public interface onTransformListener {
        void onTransformComplete(int mode);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void transformIn(Rect startBounds, onTransformListener listener) {
        transform(startBounds, STATE_TRANSFORM_IN, listener);
    }

    public void transformOut(Rect startBounds, onTransformListener listener) {
        transform(startBounds, STATE_TRANSFORM_OUT, listener);
    }

    /** Without start bounds or a laid-out view the picture shows or goes at once. */
    private void transform(Rect bounds, int mode, onTransformListener listener) {
        // Also reports at once when the view is not yet laid out; the listener must be non-null,
        // because it is called without a check.
        if (bounds == null || getWidth() == 0 || getHeight() == 0) {
            listener.onTransformComplete(mode);
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // For example, a 1080×1920 view at screen (0,0) and bounds of 270×480 at (100,200) give
        // scales of 0.25 and 0.25, dx 100 and dy 200.
        float scaleX = bounds.width() / (float) getWidth();
        float scaleY = bounds.height() / (float) getHeight();
        float dx = bounds.left - location[0];
        float dy = bounds.top - location[1];
        // A top-left pivot lets the translation move that corner straight onto the corner of the
        // bounds.
        setPivotX(0);
        setPivotY(0);
        boolean in = mode == STATE_TRANSFORM_IN;
        // Going in, the view first jumps to the bounds and then animates to its own place; going
        // out, it animates from where it is to the bounds.
        if (in) {
            setScaleX(scaleX);
            setScaleY(scaleY);
            setTranslationX(dx);
            setTranslationY(dy);
        }
        animate().scaleX(in ? 1 : scaleX).scaleY(in ? 1 : scaleY)
                .translationX(in ? 0 : dx).translationY(in ? 0 : dy)
                .setDuration(300).withEndAction(() -> listener.onTransformComplete(mode)).start();
    }
}
