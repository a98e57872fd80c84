/*
 * Logs the outcome of switching the SDK to background: info on success, error with code and
 * description on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 后台回调
 * */
internal class DoBackgroundCallback : V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onAppBackGround doBackground onSuccess")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onAppBackGround doBackground onError code = $code,desc = $desc")
    }

}
