package com.sina.sinavideo.coreplayer.util;

import android.util.Log;

/** Stand-in for the Sina player's log helper: the platform log. */
public final class LogS {
    private LogS() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
