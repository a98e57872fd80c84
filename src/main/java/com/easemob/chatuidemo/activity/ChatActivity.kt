/*
 * A subclass of ChatActivity2 under another name; its launch intent carries the user id and the
 * source as extras, and either may be null.
 */
package com.easemob.chatuidemo.activity

import android.content.Context
import android.content.Intent
import com.braberio.chat.ChatActivity2

/** The older chat screen's entry: the current chat screen, opened under this name. */
class ChatActivity : ChatActivity2() {
    companion object {
        @JvmStatic
        fun getLaunchIntent(context: Context?, userId: String?, from: String?): Intent =
            Intent(context, ChatActivity::class.java).putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_FROM, from)
    }
}
