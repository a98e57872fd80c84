/*
 * Gives the current time, formats dates, and checks whether a millisecond time is today or
 * yesterday, all in the device's default zone.
 */
package com.android.lesdo.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day checks and formatting of millisecond times, in the device's time zone. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter is made for each call, since a SimpleDateFormat keeps state and can't be
        // shared across threads.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        return sameDay(millis, 0);
    }

    public static boolean isYesterday(long millis) {
        return sameDay(millis, -1);
    }

    /**
     * Moves today by offsetDays, then compares the year and the day of the year. add carries over
     * into the year, so on 1 January an offset of -1 lands on 31 December of the year before and
     * isYesterday still matches.
     */
    private static boolean sameDay(long millis, int offsetDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, offsetDays);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
