/*
 * Reply of live/userConnectLive.do; its connectLiveRoomId is what the later start and cancel
 * requests take.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Reply to a viewer's mic-link request: the connect room, when the anchor last refused, and whether a queue is waiting.
 */
public class UserConnectLiveInfo extends ReusltInfo {
    private String connectLiveRoomId;
    private long liveUserRefuseTime;
    private int isWaitConnect;

    public String getConnectLiveRoomId() {
        return connectLiveRoomId;
    }

    /**
     * Holds 0 when the reply omits it, the Java default for a long.
     */
    public long getLiveUserRefuseTime() {
        return liveUserRefuseTime;
    }

    /**
     * An int flag, not a boolean.
     */
    public int isWaitConnect() {
        return isWaitConnect;
    }
}
