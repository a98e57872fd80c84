/*
 * Adds the connect room id to ReusltInfo's common result fields.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/** Reply of live/applyAttendChat (the secret chat asks to connect): the connection's room id. */
public class ApplyAttendChatInfo extends ReusltInfo {
    public String connectLiveRoomId;
}
