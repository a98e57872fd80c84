/*
 * Sent to live/liverHandleConnect.do with the answer, and the reply is read as
 * LiverHandleConnectInfo.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the anchor's answer to a mic-link or PK request.
 */
public class LiverHandleConnectRequest extends BaseRequest {
    public String connectLiveRoomId;
    public int isAgree;
    public int isPk;
    public String pkId;

    /**
     * isAgree and isPk are adjacent ints, and nothing here stops pkId from being null.
     */
    public LiverHandleConnectRequest(String connectLiveRoomId, int isAgree, int isPk, String pkId) {
        this.connectLiveRoomId = connectLiveRoomId;
        this.isAgree = isAgree;
        this.isPk = isPk;
        this.pkId = pkId;
    }
}
