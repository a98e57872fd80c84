/*
 * A single static flag, false until set; the private constructor prevents instances.
 */
package com.android.lesdo.global;

/** Whether a screen of the app was last stopped (left to the background). */
public final class AppState {
    public static boolean isStopped;

    private AppState() {
    }
}
