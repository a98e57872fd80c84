/*
 * Logs the outcome of a group custom-message send: the message ID on success, or the error code
 * and description on failure.
 */
package com.braberio.libim.send

import com.braberio.libim.Logger2
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

class SendGroupCustomCallback : V2TIMValueCallback<V2TIMMessage?> {

    override fun onSuccess(t: V2TIMMessage?) {
        Logger2.debug("onSendRoomMessage onSuccess id = " + t?.msgID + " ")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onSendRoomMessage onError code = $code, desc = $desc")
    }
}
