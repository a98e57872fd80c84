/*
 * Callback through which PKProgressBar reports its split position in pixels and its width, called
 * after each setProgress and each clearDatas.
 */
package com.android.lesdo.live.view;

/**
 * Told where the dividing point of a PKProgressBar now is, in pixels from its left edge, and its
 * full width.
 */
public interface OnProgressBarListener {
    void onPersitionChanged(int newPersition, int totarlLength);
}
