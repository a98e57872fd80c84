/*
 * Keeps the start of today in a static field that refresh recomputes from the local clock.
 * isContinuous tests whether a time falls in the 24 hours before that start. refresh must run
 * first, because while todayStart is still 0 no positive time counts as yesterday.
 */
package com.android.lesdo.util;

import java.util.Calendar;

/** Days as the red-envelope statistics count them: whether a time fell on the day before today. */
public final class DateUtil {
    private static long todayStart;

    private DateUtil() {
    }

    /** Takes today's start again (call before {@link #isContinuous}). */
    public static void refresh() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        todayStart = c.getTimeInMillis();
    }

    /** Whether this time was yesterday, so that doing it today continues a run of days. */
    public static boolean isContinuous(long millis) {
        return millis >= todayStart - 24L * 3600 * 1000 && millis < todayStart;
    }
}
