/*
 * Sent to live/snatchBonus.do; unlike the other red envelope requests it names only the chat room,
 * not the live room.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/** Snatches a share of a room's red envelope. */
public class SnatchBonusRequest extends BaseRequest {
    public String bonusId;
    public String chatRoomId;

    public SnatchBonusRequest(String bonusId, String chatRoomId) {
        this.bonusId = bonusId;
        this.chatRoomId = chatRoomId;
    }
}
