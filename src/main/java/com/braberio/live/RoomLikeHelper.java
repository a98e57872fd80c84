package com.braberio.live;

import android.text.TextUtils;

/**
 * The like button of a room: each tap sends a like message to the room, shown here too.
 */
public class RoomLikeHelper {
    private final RoomActionListener listener;

    public RoomLikeHelper(RoomActionListener listener) {
        this.listener = listener;
    }

    public void clickLike(String chatRoomId) {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        listener.onSendRoomLike(true);
    }
}
