/*
 * Two overloads of onRecMessage: one for the SDK's V2TIMMessage as it arrived, one for the parsed
 * RoomMessage.
 */
package receiver;

import com.braberio.libim.message.base.RoomMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

/** Hears the group (live room) messages that arrive, raw and once parsed. */
public interface GroupMessageReceiver {
    void onRecMessage(V2TIMMessage message);

    void onRecMessage(RoomMessage message);
}
