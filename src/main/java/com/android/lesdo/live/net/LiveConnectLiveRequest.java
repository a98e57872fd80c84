/*
 * Sent to live/liveConnectLive.do when one anchor invites another; isPk and connectType are ints
 * passed on without checks.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for an anchor inviting another anchor to a mic-link or PK.
 */
public class LiveConnectLiveRequest extends BaseRequest {
    public String liveRoomId;
    public String inviteUserId;
    public int isPk;
    public int connectType;

    /**
     * isPk and connectType are adjacent int parameters, so swapping them compiles but sends the
     * wrong kind of link.
     */
    public LiveConnectLiveRequest(String liveRoomId, String inviteUserId, int isPk, int connectType) {
        this.liveRoomId = liveRoomId;
        this.inviteUserId = inviteUserId;
        this.isPk = isPk;
        this.connectType = connectType;
    }
}
