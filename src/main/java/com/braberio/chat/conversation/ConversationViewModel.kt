/*
 * A process-wide singleton that is both the IM conversation listener and the holder of the list
 * the UI observes. Full reloads from refresh and from each IM sign-in broadcast replace the list,
 * while listener callbacks merge changed conversations into it by conversationID. Every path ends
 * in update, which sorts, recomputes the unread total, publishes the list and sends
 * ACTION_NOTIFY_UPDATE. markRead and deleteConversation call BraberioImManager and adjust the
 * local list.
 */
package com.braberio.chat.conversation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.lesdo.util.DebugLog
import com.braberio.libim.BraberioImManager
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.xabber.android.data.Application

/**
 * The user's IM conversations, newest first, and their unread total; the messages tab shows them.
 * Each change is announced with the local broadcast ACTION_NOTIFY_UPDATE (the tab bar's badge).
 */
class ConversationViewModel private constructor() : V2TIMConversationListener() {
    val conversations = MutableLiveData<List<V2TIMConversation>>(emptyList())

    var unreadCount = 0
        private set

    init {
        // Set in the constructor, so the listener is in place from the first access of instance.
        BraberioImManager.setConversationListener(this)
        // conversations can only be read once IM has signed in; a new sign-in drops what an earlier session left
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                resetConversations()
                refresh()
            }
        }, IntentFilter(BraberioImManager.loginSuccessAction))
    }

    fun refresh() {
        BraberioImManager.getConversationList(0, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult?) {
                // A null result empties the list; an error only logs and keeps the current one.
                update(result?.conversationList ?: emptyList())
            }

            override fun onError(code: Int, desc: String?) {
                DebugLog.logChat("ConversationViewModel refresh onError code = $code, desc = $desc")
            }
        })
    }

    override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
        onConversationChanged(conversationList)
    }

    override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
        val changed = conversationList ?: return
        val ids = changed.map { it.conversationID }.toSet()
        // Changed items replace their older copies: cached [A, B, C] with changed [B'] becomes
        // [B', A, C] before update sorts it by time.
        update(changed + (conversations.value ?: emptyList()).filter { it.conversationID !in ids })
    }

    /** Opening a chat (with a user, or a group) reads it: its unread count drops to 0 here and on the server. */
    fun markRead(id: String?, group: Boolean = false) {
        id ?: return
        // The read is sent without waiting for it to finish; for a group the message manager is
        // called with no callback.
        if (group) V2TIMManager.getMessageManager().markGroupMessageAsRead(id, null) else BraberioImManager.markC2CMessageRead(id)
        val list = conversations.value ?: return
        // The list reloads only when the local copy still shows unread messages for that id, so
        // opening a chat with nothing unread makes no request.
        if (list.any { (if (group) it.groupID else it.userID) == id && it.unreadCount > 0 }) refresh()
    }

    /** The id is the other user's id (a one-to-one conversation). */
    fun deleteConversation(userId: String) {
        BraberioImManager.deleteConversation(userId)
        // Removed locally at once, matched by userID only, without waiting for the IM call.
        update((conversations.value ?: emptyList()).filter { it.userID != userId })
    }

    fun resetConversations() {
        update(emptyList())
    }

    private fun update(list: List<V2TIMConversation>) {
        // Conversations without a last message count as timestamp 0 and sort to the end.
        val sorted = list.sortedByDescending { it.lastMessage?.timestamp ?: 0L }
        // The total is set before the LiveData and the broadcast, so receivers of
        // ACTION_NOTIFY_UPDATE read the new value.
        unreadCount = sorted.sumOf { it.unreadCount }
        conversations.value = sorted
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(Intent(ACTION_NOTIFY_UPDATE))
    }

    companion object {
        const val ACTION_NOTIFY_UPDATE = "ConversationViewModel.ACTION_NOTIFY_UPDATE"
        /**
         * by lazy builds the instance once, on first access, and is synchronized by default.
         */
        val instance: ConversationViewModel by lazy { ConversationViewModel() }

        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
