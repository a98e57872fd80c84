package com.android.braberio.im.utils

import android.app.NotificationManager
import android.content.Context

/** IM helpers for the messages tab. */
object IMUtils {
    /** The messages tab shows what the IM notifications told of, so they all go. */
    @JvmStatic
    fun removeAllNotification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
    }

    /** live's secret chat: the IM client lost its connection; it connects again by rejoining its chat rooms. */
    @JvmStatic
    fun reconnect() {
        io.rong.imlib.RongIMClient.getInstance().rejoinChatRooms()
    }
}
