/*
 * Logs the outcome of taking a user off the IM blacklist. Both paths log at info level, and the
 * per-user results in the list are not read.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 黑名单移除回调
 * */
internal class RemoveFromBlackListCallback(private val uid: String) :
        V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
    override fun onSuccess(t: List<V2TIMFriendOperationResult>?) {
        Logger2.info(" onRemoveFromBlackList onSuccess uid = $uid")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.info("onRemoveFromBlackList onError code = $code,desc = $desc")
    }
}
