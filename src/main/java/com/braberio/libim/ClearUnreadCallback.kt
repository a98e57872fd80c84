/*
 * Logs the outcome of clearing a conversation's unread count: info with the uid on success, error
 * with code and description on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 清除会话未读条数回调
 * */
internal class ClearUnreadCallback(private val uid: String?) : V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onClearConversationUnread $uid onSuccess ")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onClearConversationUnread $uid onError code=$code,desc=$desc ")
    }

}
