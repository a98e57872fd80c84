// Stand-in for RongCloud IMLib (io.rong.*), which is not served: the members the app calls, no cloud.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

/** One message of a conversation: where it goes, what it holds, who sent it and when. */
public class Message {
    private static int sNextId = 1;

    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;
    private long sentTime;
    private int messageId;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        message.sentTime = System.currentTimeMillis();
        synchronized (Message.class) {
            message.messageId = sNextId++;
        }
        if (content != null && content.getUserInfo() != null) message.senderUserId = content.getUserInfo().getUserId();
        return message;
    }

    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public long getSentTime() { return sentTime; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public int getMessageId() { return messageId; }

    /** The type name given by the content class's MessageTag. */
    public String getObjectName() {
        if (content == null) return null;
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }
}
