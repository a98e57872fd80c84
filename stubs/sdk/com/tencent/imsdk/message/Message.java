// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

/** The message under a V2TIMMessage: one-to-one or group, and its elements in order. */
public class Message {
    public static final int MESSAGE_TYPE_C2C = 1;
    public static final int MESSAGE_TYPE_GROUP = 2;

    private int messageType = MESSAGE_TYPE_C2C;
    private final List<MessageBaseElement> elements = new ArrayList<>();

    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public List<MessageBaseElement> getMessageBaseElements() { return elements; }

    public void addElement(MessageBaseElement element) {
        elements.add(element);
    }
}
