/*
 * Forwards fetched history messages to a MessageCallback and wraps SDK errors in ErrorInfo.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import listener.MessageCallback
import model.ErrorInfo

/**
 * 拉取历史消息回调
 * */
internal class HistoryMessagesCallback(private val listener: MessageCallback<V2TIMMessage>) :
        V2TIMValueCallback<List<V2TIMMessage>> {
    override fun onSuccess(t: List<V2TIMMessage>) {
        // An empty result is reported as an error with code -1, so the listener's onSuccess only
        // receives non-empty lists.
        if (t.isEmpty())
            listener.onError(ErrorInfo(-1, "onLoadHistoryMessage list is empty"))
        else
            listener.onSuccess(t)
    }

    override fun onError(code: Int, desc: String?) {
        listener.onError(ErrorInfo(code, desc))
    }

}
