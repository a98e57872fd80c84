/*
 * Moves the target up 10 pixels and back twice through the translationY keyframes 0, -10, 0, -10,
 * 0.
 */
package com.daimajia.androidanimations.library.attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The app's own animator beside the library's attention seekers: the view (a guide icon) bounces
 * up by ten pixels and back, twice.
 */
public class BounceTenAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // Negative translationY moves the view up; it ends at 0, where it began.
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", 0, -10, 0, -10, 0));
    }
}
