/*
 * Reply of live/setLiveUserCoverPicMD5.do; coverPicMD5 stays null if the reply omits it.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Reply to setting the anchor's cover.
 */
public class SetLiveUserCoverPicMD5Info extends ReusltInfo {
    /** The cover the server keeps now. */
    private String coverPicMD5;

    public String getCoverPicMD5() {
        return coverPicMD5;
    }
}
