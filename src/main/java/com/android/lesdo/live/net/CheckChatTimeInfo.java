/*
 * Reply with two private int flags read through getters; isBusy() returns the int, so callers
 * compare it rather than test it.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Reply of live/checkChatTime (the secret chat, before it opens): whether the viewer has chat time left and whether
 * the anchor is busy with another listener.
 */
public class CheckChatTimeInfo extends ReusltInfo {
    private int timeIsAllowChat;
    private int isBusy;

    public int getTimeIsAllowChat() {
        return timeIsAllowChat;
    }

    public int isBusy() {
        return isBusy;
    }
}
