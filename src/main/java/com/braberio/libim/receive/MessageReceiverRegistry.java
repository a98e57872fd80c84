/*
 * A process-wide singleton that keeps two receiver lists, one for converted ChatMessages and one
 * for raw SDK group messages. It hands each dispatched message to every receiver in the matching
 * list, in registration order. Both lists are synchronized wrappers created in the static block.
 * Registering ignores null and receivers already present, and unregistering an absent receiver
 * changes nothing. Dispatching a null message, or dispatching when no receivers are registered,
 * does nothing.
 */
package com.braberio.libim.receive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.braberio.libim.Logger2;
import com.braberio.libim.message.base.ChatMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import receiver.GroupMessageReceiver;
import receiver.MessageReceiver;

public final class MessageReceiverRegistry {

  @NotNull
  public static final MessageReceiverRegistry INSTANCE;
  private static final List<MessageReceiver> mChatMessageReceivers;

  private static final List<GroupMessageReceiver> mGroupMessageReceivers;

  private MessageReceiverRegistry() {
  }

  public final void dispatchChatMessage(@Nullable ChatMessage msg){
    if (msg == null) {
      return;
    }
    List<MessageReceiver> receivers = mChatMessageReceivers;
    if (receivers.isEmpty()) {
      return;
    }
    // Iterating a copy lets a receiver unregister itself or others inside onRecMessage without a
    // ConcurrentModificationException; a receiver added meanwhile first sees the next message. An
    // exception from one receiver propagates and skips the rest.
    for(MessageReceiver receiver : new ArrayList<>(receivers)){
      Logger2.INSTANCE.log(receiver + "  start rec message");
      receiver.onRecMessage(msg);
    }
  }

  public final void dispatchGroupMessage(@Nullable V2TIMMessage msg) {
    if (msg == null) {
      return;
    }

    List<GroupMessageReceiver> receivers = mGroupMessageReceivers;
    if (receivers.isEmpty()) {
      return;
    }

    for (GroupMessageReceiver receiver : new ArrayList<>(receivers)) {
      receiver.onRecMessage(msg);
    }

  }

  public final void registerChatMessageReceiver(@Nullable MessageReceiver lis) {
    if (lis == null) {
      return;
    }

    List<MessageReceiver> receivers = mChatMessageReceivers;
    // contains uses equals, so registering the same receiver twice keeps one entry; the size is
    // logged either way.
    if (!receivers.contains(lis)) {
      receivers.add(lis);
    }

    Logger2.INSTANCE.log("onRegister ChatMessageReceiver list size = " + receivers.size() + "," + "added = " + lis);
  }

  public final void registerGroupMessageReceiver(@Nullable GroupMessageReceiver lis) {
    if (lis == null) {
      return;
    }

    List<GroupMessageReceiver> receivers = mGroupMessageReceivers;
    if (!receivers.contains(lis)) {
      receivers.add(lis);
    }

    Logger2.INSTANCE.log("onRegister group MessageReceiver list size = " + receivers.size() + "," + "added = " + lis);
  }

  public final void unregisterChatMessageReceiver(@Nullable MessageReceiver lis) {
    if (lis == null) {
      return;
    }

    List receivers = mChatMessageReceivers;
    // remove drops the first equal element, if any.
    receivers.remove(lis);
    Logger2.INSTANCE.log("onUnregister ChatMessageReceiver list size = " + receivers.size() + "," + "removed = " + lis);
  }

  public final void unregisterGroupMessageReceiver(@Nullable GroupMessageReceiver lis) {
    if (lis == null) {
      return;
    }

    List receivers = mGroupMessageReceivers;
    receivers.remove(lis);
    Logger2.INSTANCE.log("onUnregister group MessageReceiver list size = " + receivers.size() + "," + "removed = " + lis);
  }

  static {
    // The instance and both lists are created when the class loads, before any method can touch
    // them.
    MessageReceiverRegistry registry = new MessageReceiverRegistry();
    INSTANCE = registry;
    mChatMessageReceivers = Collections.synchronizedList(new ArrayList());
    mGroupMessageReceivers = Collections.synchronizedList(new ArrayList());
  }
}
