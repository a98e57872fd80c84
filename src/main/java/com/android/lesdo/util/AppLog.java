/*
 * Routes the app's log calls to the Logger library's static methods, with one thin method per
 * level plus JSON and XML pretty-printing. initLogger sets the global tag, level and stack
 * settings once, and later calls through Logger pick them up. The printer getters return Logger
 * printers that override the tag or the stack line count for a single call.
 */
package com.android.lesdo.util;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

/**
 * Static facade over the Logger library; every entry point uses the "BRABERIO" tag unless a tagged
 * printer is requested.
 */
public class AppLog {

    public static final String TAG = "BRABERIO";

    public static final String TAG_HTTP = "HTTP";

    public static String customTag = "";

    public static void logVerbose(String message, Object... args) {
        Logger.v(message, args);
    }

    public static void print(String message) {
        Logger.d(message);
    }

    public static void logInfo(String message, Object... args) {
        Logger.i(message, args);
    }

    private AppLog() {
    }

    public static void initLogger() {
        LogLevel logLevel = LogLevel.FULL;

        // Call this before the other methods so output carries TAG at FULL level; methodCount(1)
        // prints one call-site line, and methodOffset(1) skips one extra stack frame, the one
        // added by calling through this class.
        Logger.init(TAG).logLevel(logLevel).methodCount(1).methodOffset(1);
    }

    public static void debug(Object... args) {
        Logger.d(args);
    }

    public static void logError(String msg, Object... args) {
        // Passes a null throwable, so only the formatted message is logged, unlike logException.
        Logger.e(null, msg, args);
    }

    /**
     * 专门用于打印error信息，信息里会携带异常信息
     */
    public static void logException(Throwable ex, String msg, Object... args) {
        Logger.e(ex, msg, args);
    }

    public static void debugNoTrace(String msg, Object... args) {
        // t(0) asks for zero stack lines, so only the message is printed, under the global tag.
        Logger.t(0).d(msg, args);
    }

    public static void debugText(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void logWarn(String message, Object... args) {
        Logger.w(message, args);
    }

    public static void logWtf(String message, Object... args) {
        Logger.wtf(message, args);
    }

    public static void logJson(String json) {
        Logger.json(json);
    }

    public static void logXml(String xml) {
        Logger.xml(xml);
    }

    public static void logNoOp(String message, Object... args) {
        // NO-OP
    }

    public static Printer getPrinter(int methodCount) {
        return Logger.t(null, methodCount);
    }

    public static Printer getTaggedPrinter(String customTag) {
        return Logger.t(customTag);
    }

    public static Printer getTaggedPrinterWithCount(String customTag, int methodCount) {
        return Logger.t(customTag, methodCount);
    }


}
