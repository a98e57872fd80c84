/*
 * Creates a notification channel once, on Android 8 and later, under the visible name "Messages"
 * at default importance.
 */
package com.android.braberio.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/** The notification channel IM notifications go to (Android 8 and later need one). */
public final class NotificationChannelUtil {
    public static final String CHANNEL_ID = "braberio_im";
    private static final String CHANNEL_NAME = "Messages";

    private NotificationChannelUtil() {
    }

    public static void createChannel(String channelId, NotificationManager manager) {
        // Releases before Android 8 have no channels, and a null manager also makes this a no-op.
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // An existing channel is left as it is, so every call after the first does nothing.
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
