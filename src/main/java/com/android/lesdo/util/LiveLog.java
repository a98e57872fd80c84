/*
 * Both levels go through DebugLog.logLive, so d and i write the same way.
 */
package com.android.lesdo.util;

/**
 * The live part's log lines (room messages, stopping a live), written through DebugLog's live tag.
 */
public final class LiveLog {
    private LiveLog() {
    }

    public static void d(String msg) {
        DebugLog.logLive(msg);
    }

    public static void i(String msg) {
        DebugLog.logLive(msg);
    }
}
