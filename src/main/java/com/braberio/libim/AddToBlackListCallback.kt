/*
 * Logs the outcome of adding a user to the black list: the stored uid on success, the SDK's code
 * and description on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 黑名单添加回调
 * */
internal class AddToBlackListCallback(private val uid: String) :
        V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
    /**
     * The returned operation results are not inspected.
     */
    override fun onSuccess(t: List<V2TIMFriendOperationResult>?) {
        Logger2.info(" onAddToBlackList onSuccess uid = $uid")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.info("onAddToBlackList onError code = $code,desc = $desc")
    }

}
