/*
 * Maps the SDK's join-group result onto JoinGroupListener and wraps the error code and description
 * in ErrorInfo on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback
import listener.JoinGroupListener
import model.ErrorInfo

/**
 * 加群回调
 * */
internal class JoinGroupCallback(private val listener: JoinGroupListener) : V2TIMCallback {

    override fun onSuccess() {
        listener.onJoinSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        listener.onJoinFail(ErrorInfo(code, desc))
    }
}
