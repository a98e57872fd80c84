/*
 * Logs the outcome of switching the SDK to foreground: info on success, error with code and
 * description on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 前台回调
 * */
internal class DoForegroundCallback : V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onAppBackGround doForeground onSuccess")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onAppBackGround doForeground onError code = $code,desc = $desc")
    }

}
