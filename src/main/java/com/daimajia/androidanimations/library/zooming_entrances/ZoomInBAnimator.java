package com.daimajia.androidanimations.library.zooming_entrances;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The app's own animator beside the library's zoom entrances: the view (a like icon) zooms in
 * past its size and bounces back to it.
 */
public class ZoomInBAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.45f, 1.2f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.45f, 1.2f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1)
        );
    }
}
