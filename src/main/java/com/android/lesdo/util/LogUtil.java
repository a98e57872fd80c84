/*
 * Funnels every overload into one private print that writes to the Android log at a given priority
 * and tag, and only while DebugLog.enabled is on. Calls without a tag use "LogUtil". Tagged keeps
 * a tag so repeated calls need not pass it.
 */
package com.android.lesdo.util;

import android.util.Log;

/**
 * The app's debug log (also called as LogUtil2): messages with the default tag or a caller's tag,
 * printed only while {@link DebugLog#enabled} is on.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    private static void print(int priority, String tag, String msg) {
        // A null message is dropped rather than passed to the Android log.
        if (DebugLog.enabled && msg != null) {
            Log.println(priority, tag, msg);
        }
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void event(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String msg, Object... args) {
        // With no arguments the message is printed as is, so a literal % in it is not treated as a
        // format.
        print(Log.DEBUG, TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void logf(String format, Object... args) {
        // The format is applied before the enabled check, so its cost is paid even while logging
        // is off.
        print(Log.DEBUG, TAG, String.format(format, args));
    }

    public static void logFormat(String format, Object... args) {
        logf(format, args);
    }

    public static void print(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void w(String msg) {
        print(Log.WARN, TAG, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    /** A logger writing under the given tag. */
    public static Tagged tag(String tag) {
        // Each call makes a new Tagged; callers may keep one for repeated use.
        return new Tagged(tag);
    }

    public static class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            print(Log.DEBUG, tag, msg);
        }

        public void w(String msg) {
            print(Log.WARN, tag, msg);
        }
    }
}
