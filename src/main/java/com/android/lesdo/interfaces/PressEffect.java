/*
 * Implementers receive the view itself, so one effect can serve several views.
 */
package com.android.lesdo.interfaces;

import android.view.View;

/** What a view does while it is pressed, and when it is let go. */
public interface PressEffect {
    void onPressedEffect(View view);

    void onUnPressedEffect(View view);
}
