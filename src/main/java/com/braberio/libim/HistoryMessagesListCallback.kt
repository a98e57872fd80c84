/*
 * Passes loaded history messages on to a MessageCallback and turns SDK failures into ErrorInfo.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import listener.MessageCallback
import model.ErrorInfo

/**
 * 加载历史消息的回调
 * */
internal class HistoryMessagesListCallback(private val listener: MessageCallback<V2TIMMessage>) :
        V2TIMValueCallback<List<V2TIMMessage>> {
    override fun onSuccess(t: List<V2TIMMessage>) {
        // An empty list goes to onError with code -1 instead of onSuccess, so callers never see an
        // empty success.
        if (t.isEmpty())
            listener.onError(ErrorInfo(-1, "onLoadHistoryMessage list is empty"))
        else
            listener.onSuccess(t)
    }

    override fun onError(code: Int, desc: String?) {
        listener.onError(ErrorInfo(code, desc))
    }
}
