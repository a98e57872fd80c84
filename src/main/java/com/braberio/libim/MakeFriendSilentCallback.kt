/*
 * Logs the result of setting a friend's do-not-disturb state, repeating the requested silent flag
 * and type, plus the SDK's code and description on failure.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 消息免打扰回调
 * */
internal class MakeFriendSilentCallback(private val silent: Boolean, private val type: Int) :
        V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onMakeFriendSilent onSuccess silent = $silent,type = $type,")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onMakeFriendSilent onError silent = $silent,type = $type,code = $code,desc = $desc")
    }

}
