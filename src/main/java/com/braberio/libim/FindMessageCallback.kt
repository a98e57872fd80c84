/*
 * Handles the result of an IM message lookup. The first message found gives the user of its
 * one-to-one conversation, which ImManager marks read; errors are only logged.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 查找消息回调：找到后把消息所在的单聊会话标为已读
 * */
internal class FindMessageCallback : V2TIMValueCallback<List<V2TIMMessage>> {
    override fun onSuccess(t: List<V2TIMMessage>?) {
        // A null or empty list does nothing.
        val msg = t?.firstOrNull() ?: return
        ImManager.instance.markC2CMessageRead(msg.userID)
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onFindMessage onError code = $code,desc = $desc")
    }
}
