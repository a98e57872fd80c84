/*
 * The room implements this. RoomLikeHelper calls onSendRoomLike with true, so the like's effect
 * also shows locally.
 */
package com.braberio.live;

/**
 * What a viewer does in a room that the room tells its other members: a like, a share, a level up.
 */
public interface RoomActionListener {
    void onSendRoomLike(boolean showLocalEffect);

    void onSendRoomShare();

    void onSendRoomUserLevelUp(int level);
}
