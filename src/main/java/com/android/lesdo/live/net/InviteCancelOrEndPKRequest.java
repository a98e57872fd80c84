/*
 * Sent to live/pkEnd.do with the PK's id, and the reply is read as PKEndInfo.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for ending a PK.
 */
public class InviteCancelOrEndPKRequest extends BaseRequest {
    public String pkId;

    public InviteCancelOrEndPKRequest(String pkId) {
        this.pkId = pkId;
    }
}
