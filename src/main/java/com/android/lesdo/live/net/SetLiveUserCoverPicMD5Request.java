/*
 * Sent to live/setLiveUserCoverPicMD5.do and carries only the new cover's MD5; the reply returns
 * the value the server kept.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for the anchor's cover picture.
 */
public class SetLiveUserCoverPicMD5Request extends BaseRequest {
    public String coverPicMD5;

    public SetLiveUserCoverPicMD5Request(String coverPicMD5) {
        this.coverPicMD5 = coverPicMD5;
    }
}
