package com.braberio.libim.receive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.braberio.libim.Logger2;
import com.braberio.libim.message.base.ChatMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Metadata;

import receiver.GroupMessageReceiver;
import receiver.MessageReceiver;

@Metadata(
    bv = {1, 0, 3},
    d1 = {
        "\0<\n"
            + "\u0002\u0018\u0002\n"
            + "\u0002\u0010\u0000\n"
            + "\u0002\u0018\u0002\n\u0000\n"
            + "\u0002\u0018\u0002\n"
            + "\u0002\b\u0002\n"
            + "\u0002\u0018\u0002\n"
            + "\u0002\b\u0003\n"
            + "\u0002\u0018\u0002\n"
            + "\u0002\b\u0002\n"
            + "\u0002\u0018\u0002\n"
            + "\u0002\b\u0002\n"
            + "\u0002\u0010!\n"
            + "\u0000\n"
            + "\u0002\u0010 \n"
            + "\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u0010\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002J\u0010\u0010\u0006\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002J\u0019\u0010\t\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u0007H\u0000\u00a2\u0006\u0004\b\t\u0010\nJ\u0010\u0010\f\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u000bJ\u0010\u0010\r\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u000bJ\u0019\u0010\u000f\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u000eH\u0000\u00a2\u0006\u0004\b\u000f\u0010\u0010R:\u0010\u0015\u001a&\u0012\f\u0012\n \u0012*\u0004\u0018\u00010\u000b0\u000b \u0012*\u0012\u0012\f\u0012\n \u0012*\u0004\u0018\u00010\u000b0\u000b\u0018\u00010\u00130\u00118\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u0014R:\u0010\u0016\u001a&\u0012\f\u0012\n \u0012*\u0004\u0018\u00010\u00020\u0002 \u0012*\u0012\u0012\f\u0012\n \u0012*\u0004\u0018\u00010\u00020\u0002\u0018\u00010\u00130\u00118\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u0014\u00a8\u0006\u0019"
    },
    d2 = {
        "Lcom/braberio/libim/receive/a;",
        "",
        "Lm1/a;",
        "lis",
        "Lkotlin/w1;",
        "c",
        "e",
        "Lcom/braberio/libim/message/base/a;",
        "msg",
        "a",
        "(Lcom/braberio/libim/message/base/a;)V",
        "Lm1/b;",
        "d",
        "f",
        "Lcom/tencent/imsdk/v2/V2TIMMessage;",
        "b",
        "(Lcom/tencent/imsdk/v2/V2TIMMessage;)V",
        "",
        "kotlin.jvm.PlatformType",
        "",
        "Ljava/util/List;",
        "mGroupMessageReceivers",
        "mChatMessageReceivers",
        "<init>",
        "()V",
        "lib-im_release"
    },
    k = 1,
    mv = {1, 5, 1}
)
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
    for(MessageReceiver receiver : receivers){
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

    for (GroupMessageReceiver receiver : receivers) {
      receiver.onRecMessage(msg);
    }

  }

  public final void registerChatMessageReceiver(@Nullable MessageReceiver lis) {
    if (lis == null) {
      return;
    }

    List<MessageReceiver> receivers = mChatMessageReceivers;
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
    MessageReceiverRegistry registry = new MessageReceiverRegistry();
    INSTANCE = registry;
    mChatMessageReceivers = Collections.synchronizedList(new ArrayList());
    mGroupMessageReceivers = Collections.synchronizedList(new ArrayList());
  }
}
