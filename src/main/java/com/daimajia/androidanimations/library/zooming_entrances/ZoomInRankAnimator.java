/*
 * Grows the target from scale 0 to 1 while fading it in from 0 to 1, with all three animators
 * playing together.
 */
package com.daimajia.androidanimations.library.zooming_entrances;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The app's own animator for the live list's day/month ranking card: a ranking slot zooms back in
 * (from nothing to its size, fading in) after the card switched rankings.
 */
public class ZoomInRankAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // It starts from nothing, so it restores a view that ZoomOutRankAnimator left at scale 0
        // and alpha 0.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
    }
}
