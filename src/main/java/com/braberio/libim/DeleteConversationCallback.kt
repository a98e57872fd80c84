/*
 * Logs the outcome of deleting a conversation: info with the uid on success, error with code and
 * description on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 移除会话的回调
 * */
internal class DeleteConversationCallback(private val uid: String?) : V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onDeleteConversation $uid onSuccess ")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onDeleteConversation $uid onError code=$code,desc=$desc ")
    }

}
