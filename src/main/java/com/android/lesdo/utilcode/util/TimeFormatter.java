/*
 * Formats a duration in milliseconds with a date pattern by treating it as a time since the epoch.
 */
package com.android.lesdo.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** A length of time in milliseconds in a clock pattern ("mm:ss": 125000 is 02:05). */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // UTC keeps the local zone offset out of the result; a negative length is shown as 0, e.g.
        // "00:00".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Math.max(0, millis)));
    }
}
