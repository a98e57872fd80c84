/*
 * Sent to live/sendGift.do or live/sendDoGift.do, and the reply is read as SendGiftBean.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for sending a gift in a room.
 */
public class SendGiftRequest extends BaseRequest {
    public String liveUserId;
    public int giftId;
    public int giftNum;
    public int isFree;
    public String pkId;

    /**
     * giftId, giftNum and isFree are three adjacent ints, so a swapped argument compiles
     * unnoticed; pkId is sent with every gift.
     */
    public SendGiftRequest(String liveUserId, int giftId, int giftNum, int isFree, String pkId) {
        this.liveUserId = liveUserId;
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.isFree = isFree;
        this.pkId = pkId;
    }
}
