/*
 * Sent to live/sendRedEnvelope.do, and the reply is read as SendRedEnvelopeResponse.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/** Sends a red envelope into a room: its coins split into {@code count} shares, paid by the sender. */
public class SendRedEnvelopeRequest extends BaseRequest {
    public int money;
    public int count;
    public String chatRoomId;
    public String liveRoomId;

    /**
     * money comes before count: with money 100 and count 5, the caller asks for five shares of one
     * 100-coin envelope, averaging 20 each.
     */
    public SendRedEnvelopeRequest(int money, int count, String chatRoomId, String liveRoomId) {
        this.money = money;
        this.count = count;
        this.chatRoomId = chatRoomId;
        this.liveRoomId = liveRoomId;
    }
}
