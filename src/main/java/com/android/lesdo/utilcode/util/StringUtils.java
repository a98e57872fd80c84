package com.android.lesdo.utilcode.util;

import android.text.TextUtils;

/** Text helpers for post content: trimmed, with runs of blank lines cut to one. */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Content as it is sent: trimmed, at most one blank line in a row. */
    public static String formatText(String text) {
        if (text == null) {
            return null;
        }
        return text.trim().replaceAll("\\n{3,}", "\n\n");
    }

    /** Content as it is shown, formatted as when it was sent. */
    public static String formatContent(String text) {
        return formatText(text);
    }
}
