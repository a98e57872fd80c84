/*
 * One class serves both live/setLiveConnectStatus.do and live/setPkStatus.do, and connectStatus is
 * passed on without range checks.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the anchor allowing or refusing mic-links or PKs.
 */
public class SetLiveConnectStatusRequest extends BaseRequest {
    public int connectStatus;

    public SetLiveConnectStatusRequest(int connectStatus) {
        this.connectStatus = connectStatus;
    }
}
