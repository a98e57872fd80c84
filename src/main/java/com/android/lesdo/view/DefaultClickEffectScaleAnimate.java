/*
 * Press effect that shrinks a view to half size on press and scales it back to full size on
 * release, both with a bouncing interpolator.
 */
package com.android.lesdo.view;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.android.lesdo.interfaces.PressEffect;

public class DefaultClickEffectScaleAnimate implements PressEffect {
    private TimeInterpolator interpolator;
    private static   final  float scale = 0.5f;
    private static   final  int duration = 50;

    public DefaultClickEffectScaleAnimate() {
        // One interpolator instance is shared by the press and release animations.
        interpolator = new BounceInterpolator();
    }

    @Override
    public void onPressedEffect(View view) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).setInterpolator(interpolator);
    }

    @Override
    public void onUnPressedEffect(View view) {
        view.animate().scaleX(1).scaleY(1).setInterpolator(interpolator);
    }
}
