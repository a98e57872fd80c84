/*
 * Reply of live/userStartConnectLive.do.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Reply to starting a mic-link: the connect room and the stream the viewer publishes.
 */
public class UserStartConnectLiveInfo extends ReusltInfo {
    private String connectLiveRoomId;
    private String conncetLiveStreamId;

    /**
     * Both values stay null if the reply omits them, since nothing here sets a default.
     */
    public String getConnectLiveRoomId() {
        return connectLiveRoomId;
    }

    public String getConncetLiveStreamId() {
        return conncetLiveStreamId;
    }
}
