/*
 * Logs the outcome of updating the signed-in user's IM profile; nothing else follows on either
 * path.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 更新个人资料回调
 * */
internal class UpdateSelfInfoCallback : V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onUpdateSelfInfo onSuccess ")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onUpdateSelfInfo onError code=$code,desc=$desc ")
    }
}
