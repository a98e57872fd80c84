/*
 * A message with a process-wide integer id from a shared counter, plus its target, content,
 * direction, send state and time. obtain builds one for a conversation, and roomId is set
 * separately. New messages default to outgoing, already sent and stamped with the creation time. A
 * caller building a received or pending message must set those fields itself.
 */
package com.braberio.libim.copy;

/**
 * 消息实体：发往哪个会话（或直播间 roomId）、内容、方向、发送状态和时间。
 */
public class Message {
    /**
     * Starts at 1 and only grows, so ids count up from 1 within a process and start again from 1
     * after a restart.
     */
    private static int sNextId = 1;

    private String roomId;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private MessageDirection messageDirection = MessageDirection.SEND;
    /**
     * A message counts as sent unless the caller sets SENDING or FAILED.
     */
    private SentStatus sentStatus = SentStatus.SENT;
    private long sentTime = System.currentTimeMillis();
    private final int messageId;

    public Message() {
        // Locking on the class makes the read and the increment one step, so two threads never
        // take the same id.
        synchronized (Message.class) {
            messageId = sNextId++;
        }
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
    public MessageDirection getMessageDirection() { return messageDirection; }
    public void setMessageDirection(MessageDirection direction) { this.messageDirection = direction; }
    public SentStatus getSentStatus() { return sentStatus; }
    public void setSentStatus(SentStatus sentStatus) { this.sentStatus = sentStatus; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public int getMessageId() { return messageId; }
    /**
     * The same id as a string: message 7 gives "7".
     */
    public String getUId() { return String.valueOf(messageId); }

    public enum MessageDirection { SEND, RECEIVE }

    public enum SentStatus { SENDING, FAILED, SENT, RECEIVED, READ }
}
