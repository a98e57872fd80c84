/*
 * Logs whether the configuration step run after login succeeded, with the SDK's code and
 * description on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 登录后的配置回调
 * */
internal class LoginConfigCallback : V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onConfigAfterLogin  onSuccess ")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onConfigAfterLogin  onError code=$code,desc = $desc")
    }
}
