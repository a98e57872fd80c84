/*
 * A single shared instance whose refresh asks ConversationViewModel to reload the conversation
 * list, and with it the unread total, and asks BraberioImManager to reload the blacklist.
 */
package com.braberio.chat

import com.braberio.chat.conversation.ConversationViewModel
import com.braberio.libim.BraberioImManager

/**
 * Brings the messages side up to date when the main tabs come back to the front: the
 * conversations with their unread counts (the messages tab's badge) and the blacklist.
 */
class ChatManager private constructor() {

    fun refresh() {
        ConversationViewModel.getInstance().refresh()
        BraberioImManager.refreshBlackList()
    }

    companion object {
        private val manager = ChatManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
