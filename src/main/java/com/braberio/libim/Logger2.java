/*
 * Wraps Android logging under one fixed tag. The static helpers write at debug, info or error
 * level, while the instance methods on the singleton accept text but do nothing.
 */
package com.braberio.libim;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class Logger2 {

    @NotNull
    public static final Logger2 INSTANCE = new Logger2();

    @NotNull
    private static final String TAG = "tencentIM";

    private Logger2() {
    }

    /**
     * Empty body, so calls made through INSTANCE produce no output.
     */
    public final void logInfo(@Nullable String info) {
    }

    public final void logError(@Nullable String info) {
    }

    /**
     * String.valueOf turns a null message into the text "null", so Log never receives null.
     */
    public static void log(String info) { Log.d(TAG, String.valueOf(info)); }
    public static void debug(String info) { Log.d(TAG, String.valueOf(info)); }
    public static void info(String info) { Log.i(TAG, String.valueOf(info)); }
    public static void error(String info) { Log.e(TAG, String.valueOf(info)); }
}
