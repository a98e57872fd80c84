/*
 * Request body naming the connect room and the pkId; isPk is an int flag rather than a boolean.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the anchor ending a mic-link or PK.
 */
public class CancelConnectLiveRequest extends BaseRequest {
    public String connectLiveRoomId;
    public String pkId;
    public int isPk;

    public CancelConnectLiveRequest(String connectLiveRoomId, String pkId, int isPk) {
        this.connectLiveRoomId = connectLiveRoomId;
        this.pkId = pkId;
        this.isPk = isPk;
    }
}
