/*
 * View that flips one full-size ImageView through up to four entry frames and then a final icon,
 * using posts delayed by the view. Each non-null frame takes the next 150 ms slot and the icon
 * follows the last one.
 */
package com.android.lesdo.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * A room button (red envelope, treasure chest) that appears with its entry frames: the small and
 * the big image, then the two stars, each shown for FRAME_MS, and stays on its final icon. Frames
 * that are null are skipped.
 */
public class LiveRandomPositionView extends FrameLayout {
    private static final long FRAME_MS = 150;
    private final ImageView image;

    public LiveRandomPositionView(Context context) {
        this(context, null);
    }

    public LiveRandomPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLiveRandomPositionViewImages(@DrawableRes Integer small, @DrawableRes Integer big,
                                                @DrawableRes Integer star1, @DrawableRes Integer star2,
                                                @DrawableRes int icon) {
        // Example: small and big given, both stars null, gives small at 0 ms, big at 150 ms and
        // the icon at 300 ms. With all four null, the icon shows at once.
        Integer[] frames = {small, big, star1, star2};
        long delay = 0;
        for (Integer frame : frames) {
            if (frame == null) continue;
            // The boxed frame is unboxed here so the lambda captures a plain int.
            final int res = frame;
            // Earlier posts are not cancelled here, so calling again before the sequence ends lets
            // both sequences run.
            image.postDelayed(() -> image.setImageResource(res), delay);
            delay += FRAME_MS;
        }
        image.postDelayed(() -> image.setImageResource(icon), delay);
    }
}
