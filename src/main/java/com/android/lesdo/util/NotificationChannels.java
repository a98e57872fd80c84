/*
 * Registers the app's two notification channels, for Android O and later, both inside one shared
 * channel group; each caller passes in the channel ID. Calling either method again with the same
 * ID does not change an existing channel's importance, because the system updates only the name
 * and description of a channel that already exists.
 */
package com.android.lesdo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationChannels {
    public static String CHANNEL_ID_FIRST = "CHANNELID_FRIST";
    public static String CHANNEL_ID_IM = "CHANNELID_IM";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createFirstChannel(String id, NotificationManager manager) {
        NotificationChannelGroup channelGroup = new NotificationChannelGroup("notification_group_frist", "notification channel1");
        manager.createNotificationChannelGroup(channelGroup);
        // Low importance, so notifications on this channel appear without sound.
        NotificationChannel channel = new NotificationChannel(id, "braberio", NotificationManager.IMPORTANCE_LOW);
        channel.setLightColor(Color.GREEN);
        channel.setGroup("notification_group_frist");
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createImChannel(String id, NotificationManager manager) {
        // Uses the same group ID as createFirstChannel, so both channels are listed under one
        // group.
        NotificationChannelGroup channelGroup = new NotificationChannelGroup("notification_group_frist", "notification channel1");
        manager.createNotificationChannelGroup(channelGroup);
        // Default importance, so notifications on this channel can make sound, unlike those on the
        // first channel.
        NotificationChannel channel = new NotificationChannel(id, "braberio-im", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLightColor(Color.GREEN);
        channel.setGroup("notification_group_frist");
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannel(channel);
    }
}
