/*
 * Wraps android.util.Log behind one static enabled switch, and nothing is written while it is
 * false. The topic methods each pin a fixed tag and level and also drop null or empty messages.
 * The tag-taking methods, and the helpers built on logDebugTag, pass any message through. Long
 * texts go through logChunked, which splits them into pieces of 4000 characters.
 */
package com.android.lesdo.util;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {

    /**
     * A static boolean, so it is false until some caller sets it; every method here checks it,
     * either directly or through the method it calls.
     */
    public static boolean enabled;

    public static void logChat(String msg) {
        // TextUtils.isEmpty treats null and the empty string alike, so both are skipped instead of
        // being handed to Log.
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("chat", msg);
        }
    }


    public static void logPoint(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("埋点", msg);
        }
    }


    public static void logSocial(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(" == braberio_social", msg);
        }
    }

    public static void logPush(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("braberioPush", msg);
        }
    }

    public static void logCrash(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("BraberioCrash", msg);
        }
    }

    public static void logImage(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i("braberio_image", msg);
        }
    }

    public static void logStatistics(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("BraberioStatistics", msg);
        }
    }

    public static void logRoomIm(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i("roomIM", msg);
        }
    }

    public static void logLive(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("liveLog", msg);
        }
    }

    public static void logInit(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i("initSdk", msg);
        }
    }

    public static void logIm(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("LESDOIM", msg);
        }
    }

    public static void logMile(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("mile", msg);
        }
    }

    public static void logLong(String tag, String longMessage) {
        // The same enabled check is repeated inside logChunked, so this outer check only saves the
        // call; output is always at info level.
        if (enabled) {
            logChunked(tag, longMessage, false);
        }
    }

    public static void logChunked(String tag, String message, boolean startActivity) {
        if (enabled) {
            int max_length = 4000;
            if (message.length() > max_length) {
                // The full length is logged first, before any piece.
                Log.i(tag, "sb.length = " + message.length());
                // chunkCount is the integer quotient, and the loop runs chunkCount + 1 times so
                // the remainder gets its own piece. For a 9000-character message chunkCount is 2:
                // chunk 0 is 0..4000 and chunk 1 is 4000..8000. Chunk 2 has max 12000 ≥ 9000, so
                // it takes substring(8000) to the end.
                int chunkCount = message.length() / max_length; // integer!
                for (int i = 0; i <= chunkCount; i++) {
                    int max = max_length * (i + 1);
                    if (max >= message.length()) {
                        Log.i(tag, "chunk " + i + " of " + chunkCount + ":" + message.substring(max_length * i));
                    } else {
                        Log.i(tag, "chunk " + i + " of " + chunkCount + ":" + message.substring(max_length * i, max));
                    }
                }
            } else {
                // Messages of 4000 characters or fewer go out in a single Log.i call.
                Log.i(tag, message);
            }
        }
    }

    public static void logDebugTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logVerboseTag(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void logErrorTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void logWarnTag(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }


    /**
     * log, logEvent, logTrace and logMessage go through logDebugTag with a fixed tag, so unlike
     * the topic methods they do not filter out empty messages.
     */
    public static void log(String msg) {
        logDebugTag("braberio", msg);
    }

    /**
     * Short alias that logs at error level under the caller's tag.
     */
    public static void e(String tag, String msg) {
        logErrorTag(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void logEvent(String msg) {
        logDebugTag("event", msg);
    }

    public static void logTrace(String msg) {
        logDebugTag("trace", msg);
    }

    public static void logMessage(String msg) {
        logDebugTag("message", msg);
    }

}
