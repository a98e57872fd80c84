/*
 * Logs the outcome of quitting an IM group, with the group id in both lines; nothing else follows
 * either way.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 退群回调
 * */
internal class QuitGroupCallback(private val groupId: String) : V2TIMCallback {
    override fun onSuccess() {
        Logger2.info("onQuitGroup $groupId onSuccess ")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onQuitGroup $groupId onError code=$code,desc=$desc ")
    }
}
