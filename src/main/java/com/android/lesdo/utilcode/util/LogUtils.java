/*
 * Forwards utilcode-style log calls to LogUtil: info calls keep a tag, defaulting to "LogUtils",
 * while an error goes out as one message with the tag in front, e.g. e("Net", "timeout") logs
 * "Net: timeout".
 */
package com.android.lesdo.utilcode.util;

import com.android.lesdo.util.LogUtil;

/** Log shortcuts of the utilcode set; they print through the app's {@link LogUtil}. */
public class LogUtils {
    public static void i(String msg) {
        LogUtil.info("LogUtils", msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    public static void e(String msg) {
        LogUtil.e(msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag + ": " + msg);
    }
}
