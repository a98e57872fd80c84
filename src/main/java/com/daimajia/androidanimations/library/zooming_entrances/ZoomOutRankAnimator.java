/*
 * Shrinks the target from scale 1 to 0 while fading it out, with all three animators playing
 * together.
 */
package com.daimajia.androidanimations.library.zooming_entrances;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The app's own animator for the live list's day/month ranking card: a ranking slot zooms out
 * (from its size to nothing, fading out) before the card switches rankings.
 */
public class ZoomOutRankAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // The view ends at scale 0 and alpha 0 but keeps its layout space until something, such as
        // ZoomInRankAnimator, brings it back.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0f));
    }
}
