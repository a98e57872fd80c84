/*
 * Tidies text users write: the same clean-up runs when a post is sent and when it is shown.
 */
package com.android.lesdo.utilcode.util;

/**
 * Text helpers of the social posts: the text a user writes is tidied before it is sent and again
 * when a post is shown.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The text to send: trimmed, with runs of blank lines cut to one. */
    public static String formatText(String s) {
        if (s == null) {
            return null;
        }
        // Windows line ends become "\n" first, so the pattern sees every break; three or more
        // breaks become two, which keeps one blank line. Example: "  hi\r\n\r\n\r\nyou " becomes
        // "hi\n\nyou".
        return s.replace("\r\n", "\n").replaceAll("\n{3,}", "\n\n").trim();
    }

    /** The text to show: as formatText. */
    public static String formatContent(String s) {
        return formatText(s);
    }
}
