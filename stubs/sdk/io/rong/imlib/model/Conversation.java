// Stand-in for RongCloud IMLib (io.rong.*), which is not served: the members the app calls, no cloud.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, GROUP, CHATROOM, SYSTEM }
}
