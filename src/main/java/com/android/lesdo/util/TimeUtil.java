/*
 * Tells whether a millisecond time lies within the last 24 hours; a time in the future counts as
 * not recent.
 */
package com.android.lesdo.util;

/** Time checks on epoch milliseconds. */
public class TimeUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Whether the time lies less than a day ago. */
    public static boolean isRecent(long time) {
        long age = System.currentTimeMillis() - time;
        return age >= 0 && age < DAY;
    }
}
