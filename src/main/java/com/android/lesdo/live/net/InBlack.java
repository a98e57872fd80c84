/*
 * An immutable event object: both fields are final and set only by the constructor, so a posted
 * instance cannot change while subscribers read it.
 */
package com.android.lesdo.live.net;

import com.braberio.libim.copy.Conversation;

/**
 * RxBus event: the user targetId of a conversation of this type was put on the blacklist.
 */
public class InBlack {
    public final String targetId;
    public final Conversation.ConversationType conversationType;

    public InBlack(String targetId, Conversation.ConversationType conversationType) {
        this.targetId = targetId;
        this.conversationType = conversationType;
    }
}
