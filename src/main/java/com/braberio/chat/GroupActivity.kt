package com.braberio.chat

import android.content.Context
import android.content.Intent
import com.android.lesdo.util.DebugLog
import com.braberio.libim.BraberioImManager
import listener.JoinGroupListener
import model.ErrorInfo

/** Group chat: the chat screen on a group, which the user joins before its history loads. */
class GroupActivity : ChatActivity2() {
    override val isGroup = true

    override fun loadHistory() {
        BraberioImManager.sendTextMessage(userId, "", object : JoinGroupListener {
            override fun onJoinSuccess() {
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
