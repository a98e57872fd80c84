// Stand-in for RongCloud IMLib (io.rong.*), which is not served: the members the app calls, no cloud.
// The app never connects through it: it joins chat rooms (a join marks the client connected), sends to
// the rooms it joined (kept per room, in order) and listens; received messages reach the listener through
// receive(), and those of a private chat make the local conversations (newest first), which the app lists,
// removes one by one or clears.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.LinkedHashSet;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener sReceiveListener;
    private static ConnectionStatusListener sStatusListener;

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private final Set<String> chatRooms = new LinkedHashSet<>();
    private final java.util.List<Message> sent = new java.util.ArrayList<>();
    private final java.util.LinkedHashMap<String, Conversation> conversations = new java.util.LinkedHashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    /** Joins the room (the app passes -1 for no history); the client counts as connected from then on. */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        // RongCloud's client joins a room only after connect() with a token and answers later;
        // here no connection is needed, and every callback runs at once on the calling thread.
        if (roomId == null || roomId.isEmpty()) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            chatRooms.add(roomId);
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess();
    }

    /** Connects again after a drop (live's secret chat, IMUtils.reconnect): the rooms it had joined count again. */
    public void rejoinChatRooms() {
        synchronized (this) {
            if (chatRooms.isEmpty()) return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** Sends to a chat room the client joined; a room it is not in answers NOT_IN_CHATROOM. */
    public void sendMessage(Message message, OperationCallback callback) {
        synchronized (this) {
            // Any target id that is not a joined room fails, whatever the conversation type, so a
            // private message that RongCloud would deliver gets NOT_IN_CHATROOM; one that passes
            // reaches no other client.
            if (message == null || !chatRooms.contains(message.getTargetId())) {
                if (callback != null) callback.onError(ErrorCode.NOT_IN_CHATROOM);
                return;
            }
            sent.add(message);
        }
        if (callback != null) callback.onSuccess();
    }

    public synchronized java.util.List<Message> sentTo(String roomId) {
        java.util.List<Message> list = new java.util.ArrayList<>();
        for (Message m : sent) if (roomId.equals(m.getTargetId())) list.add(m);
        return list;
    }

    public synchronized boolean isInChatRoom(String roomId) {
        return chatRooms.contains(roomId);
    }

    public synchronized void clearConversations() {
        chatRooms.clear();
        sent.clear();
        conversations.clear();
    }

    /** The local private conversations, newest first. */
    public void getConversationList(ResultCallback<java.util.List<Conversation>> callback) {
        java.util.List<Conversation> list;
        synchronized (this) {
            // Only received private messages make conversations in this stub; unlike RongCloud,
            // sending a message adds none.
            list = new java.util.ArrayList<>(conversations.values());
        }
        java.util.Collections.reverse(list);
        if (callback != null) callback.onSuccess(list);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(type + "/" + targetId) != null;
        }
        if (callback != null) callback.onSuccess(removed);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        boolean changed = status != newStatus;
        status = newStatus;
        if (changed && sStatusListener != null) sStatusListener.onChanged(newStatus);
    }

    /** Hands a message that arrived to the app's listener, with the count still to come. */
    public static boolean receive(Message message, int left) {
        if (message != null && message.getConversationType() == Conversation.ConversationType.PRIVATE && message.getTargetId() != null) {
            synchronized (INSTANCE) {
                String key = message.getConversationType() + "/" + message.getTargetId();
                Conversation c = INSTANCE.conversations.remove(key);
                if (c == null) c = new Conversation(message.getConversationType(), message.getTargetId());
                c.received(message);
                INSTANCE.conversations.put(key, c);
            }
        }
        return sReceiveListener != null && sReceiveListener.onReceived(message, left);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus { CONNECTED, CONNECTING, UNCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode { PARAMETER_ERROR, NOT_IN_CHATROOM, RC_NET_UNAVAILABLE }
}
