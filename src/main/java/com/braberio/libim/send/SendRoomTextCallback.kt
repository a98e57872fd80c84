/*
 * Logs the outcome of sending a room text message together with the text it was built from.
 * Success and error are both logged at debug level, and progress updates are ignored.
 */
package com.braberio.libim.send

import com.braberio.libim.Logger2
import com.braberio.libim.message.base.RoomMessage
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

class SendRoomTextCallback(roomMessage: RoomMessage) : V2TIMSendCallback<V2TIMMessage?> {
    private val roomMessage: RoomMessage

    init {
        this.roomMessage = roomMessage
    }

    override fun onSuccess(t: V2TIMMessage?) {
        Logger2.debug("TencentRoomMessageSender onSendRoomText onSuccess ${roomMessage.text}")
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.debug("TencentRoomMessageSender onSendRoomText onError ${roomMessage.text},code=$code,desc=$desc")
    }

    /**
     * Only completion is reported, so intermediate progress is dropped.
     */
    override fun onProgress(progress: Int) {}
}
