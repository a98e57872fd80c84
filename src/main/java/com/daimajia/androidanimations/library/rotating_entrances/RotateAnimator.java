/*
 * Turns the target one full circle on its rotation property, around its pivot, which is the view's
 * centre unless set otherwise.
 */
package com.daimajia.androidanimations.library.rotating_entrances;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The app's own animator beside the library's rotating entrances: the view (a refresh button)
 * turns once around its centre.
 */
public class RotateAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "rotation", 0, 360));
    }
}
