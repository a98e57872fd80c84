/*
 * Reuses ChatActivity2 with isGroup true and the group id in userId. loadHistory is overridden to
 * join the group first and load the parent's history only after the join succeeds; a failed join
 * is only logged, leaving the list empty. The screen registers as a group receiver in addition to
 * the chat receiver the parent registers, and it unregisters before the parent's onDestroy.
 */
package com.braberio.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.lesdo.util.DebugLog
import com.braberio.libim.BraberioImManager
import com.braberio.libim.message.base.RoomMessage
import com.braberio.libim.receive.MessageReceiverRegistry
import com.braberio.libim.receive.convert.MessageConverter
import com.tencent.imsdk.v2.V2TIMMessage
import listener.JoinGroupListener
import model.ErrorInfo
import receiver.GroupMessageReceiver

/**
 * Group chat: the chat screen on a group, which the user joins before its history loads. Group messages
 * arrive raw to the group receivers (AdvancedMsgListener); the screen shows its own group's.
 */
class GroupActivity : ChatActivity2(), GroupMessageReceiver {
    override val isGroup = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MessageReceiverRegistry.INSTANCE.registerGroupMessageReceiver(this)
    }

    override fun onRecMessage(message: V2TIMMessage) {
        // Only messages whose groupID equals this screen's group are shown, and ones the converter
        // cannot map are dropped.
        if (message.groupID == userId) MessageConverter.convert(message)?.let { showArrived(it) }
    }

    // a live room's parsed notices (LivePlayerBaseActivity2); a group chat has none
    override fun onRecMessage(message: RoomMessage) {}

    override fun onDestroy() {
        MessageReceiverRegistry.INSTANCE.unregisterGroupMessageReceiver(this)
        super.onDestroy()
    }

    override fun loadHistory() {
        BraberioImManager.joinGroup(userId, "", object : JoinGroupListener {
            override fun onJoinSuccess() {
                // super@GroupActivity calls ChatActivity2's loadHistory, which sees isGroup and
                // fetches group history. Calling loadHistory here would join again.
                super@GroupActivity.loadHistory()
            }

            override fun onJoinFail(errorInfo: ErrorInfo) {
                DebugLog.logChat("GroupActivity join $userId failed: $errorInfo")
            }
        })
    }

    companion object {
        fun getGroupChatIntent(context: Context, group: String?, title: String?): Intent =
            Intent(context, GroupActivity::class.java).putExtra(EXTRA_USER_ID, group).putExtra(EXTRA_TITLE, title)
    }
}
