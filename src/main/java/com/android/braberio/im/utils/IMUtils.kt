/*
 * Wraps the RongCloud client for the messages screen. It can clear every notification the app has
 * shown, fetch the local conversation list into the app's own callback, remove a single
 * conversation, and ask the client to rejoin its chat rooms.
 */
package com.android.braberio.im.utils

import android.app.NotificationManager
import android.content.Context
import com.android.braberio.im.IMResultCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/** IM helpers for the messages tab (the legacy list's RongCloud conversations). */
object IMUtils {
    /** The messages tab shows what the IM notifications told of, so they all go. */
    @JvmStatic
    fun removeAllNotification(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
    }

    /** The local conversations, newest first. */
    @JvmStatic
    fun getConversationList(callback: IMResultCallback<List<Conversation>>) {
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            // The client's error code is dropped here, so callers learn only that the fetch
            // failed, never why.
            override fun onSuccess(list: List<Conversation>) = callback.onSuccess(list)

            override fun onError(errorCode: RongIMClient.ErrorCode) = callback.onError()
        })
    }

    @JvmStatic
    fun clearConversation(type: Conversation.ConversationType, targetId: String) {
        // Passing a null callback means the result of the removal is never reported.
        RongIMClient.getInstance().removeConversation(type, targetId, null)
    }

    /** live's secret chat: the IM client lost its connection; it connects again by rejoining its chat rooms. */
    @JvmStatic
    fun reconnect() {
        io.rong.imlib.RongIMClient.getInstance().rejoinChatRooms()
    }
}
