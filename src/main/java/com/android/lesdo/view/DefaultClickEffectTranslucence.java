/*
 * Press effect that fades a view to 70% opacity on press and back to fully opaque on release, each
 * over 150 milliseconds with a decelerating interpolator.
 */
package com.android.lesdo.view;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.android.lesdo.interfaces.PressEffect;

public class DefaultClickEffectTranslucence implements PressEffect {
    private TimeInterpolator interpolator;
    public DefaultClickEffectTranslucence() {
        interpolator = new DecelerateInterpolator();

    }

    /**
     * Used as the target alpha on press, not as a scale factor.
     */
    private static   final  float scale = 0.7f;
    private static   final  int duration = 150;
    @Override
    public void onPressedEffect(View view) {
        view.animate().alpha(scale).setDuration(duration).setInterpolator(interpolator);
    }

    @Override
    public void onUnPressedEffect(View view) {
        view.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator);
    }
}
