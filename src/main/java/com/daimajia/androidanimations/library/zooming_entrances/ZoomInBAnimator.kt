/*
 * Plays scale and alpha keyframes together, so the target overshoots to 1.2, dips to 0.9 and
 * settles at 1 while fading in.
 */
package com.daimajia.androidanimations.library.zooming_entrances

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/**
 * The app's zoom-in bounce for a like button: the view grows from half size past its own size
 * and settles back, fading in.
 */
class ZoomInBAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        // The keyframes are spaced evenly in time, so alpha is already full after the first third.
        animatorAgent.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1.2f, 0.9f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1.2f, 0.9f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0.3f, 1f, 1f, 1f))
    }
}
