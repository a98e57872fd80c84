// Stand-in for RongCloud IMLib (io.rong.*), which is not served: the members the app calls, no cloud.
package io.rong.imlib.model;

/** One local conversation: its type and target, the latest message and how many arrived unread. */
public class Conversation {
    public enum ConversationType { PRIVATE, GROUP, CHATROOM, SYSTEM }

    private final ConversationType conversationType;
    private final String targetId;
    private Message latestMessage;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public Message getLatestMessage() { return latestMessage; }
    public int getUnreadMessageCount() { return unreadMessageCount; }

    /** A message arrived in this conversation. */
    public void received(Message message) {
        latestMessage = message;
        unreadMessageCount++;
    }
}
