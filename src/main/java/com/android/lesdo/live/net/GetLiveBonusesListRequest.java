/*
 * Sent to live/getLiveBonusesList.do. The constructor takes the chat room id first, so swapping
 * the two String arguments still compiles but asks about the wrong room.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/** Asks for the red envelopes of a room (its chat room and live room). */
public class GetLiveBonusesListRequest extends BaseRequest {
    public String chatRoomId;
    public String liveRoomId;

    public GetLiveBonusesListRequest(String chatRoomId, String liveRoomId) {
        this.chatRoomId = chatRoomId;
        this.liveRoomId = liveRoomId;
    }
}
