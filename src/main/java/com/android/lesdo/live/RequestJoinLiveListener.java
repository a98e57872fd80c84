/*
 * Two callbacks for the anchor's decision, each keyed by the connect room's id.
 */
package com.android.lesdo.live;

/**
 * The anchor's answer to a viewer's join-live request for the connect room roomId.
 */
public interface RequestJoinLiveListener {
    void agreeConnect(String roomId);

    void refuseConnect(String roomId);
}
