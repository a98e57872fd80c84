/*
 * Maps every room message to the same chat-line view holder class.
 */
package com.android.lesdo.live.ui;

import com.android.braberio.live.ui.RongMsgViewHolderChat;

/**
 * The view holder of each room message: every room message shows as a chat line.
 */
public final class RongChatRoomMsgViewHolderFactory {
    private RongChatRoomMsgViewHolderFactory() {
    }

    /**
     * The message argument is never read, so every row gets RongMsgViewHolderChat and a single
     * view type.
     */
    public static Class<? extends TViewHolder> getViewHolderByType(Object message) {
        return RongMsgViewHolderChat.class;
    }
}
