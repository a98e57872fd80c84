/* Stand-in for the Sobot SDK's IO helper (see ZCSobotApi). */
package com.sobot.chat.utils;

import java.io.Closeable;

public class IOUtils {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
