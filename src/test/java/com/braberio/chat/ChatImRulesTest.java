package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static com.braberio.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.braberio.chat.conversation.ConversationViewModel;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.PushTextHelper;
import com.braberio.libim.message.base.ChatMessage;
import com.braberio.libim.receive.MessageReceiverRegistry;
import com.braberio.libim.receive.convert.MessageConverter;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.xabber.android.data.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import callback.SendMessageCallback;
import model.ErrorInfo;
import model.SenderInfo;
import receiver.MessageReceiver;
import stubserver.State;

/** The IM rules: what one user sends reaches the other with an unread count, reading clears it, a block stops delivery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatImRulesTest {
    @After
    public void signOut() {
        BraberioImManager.INSTANCE.logout();
        await(() -> com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser() == null);
    }

    /** Sends a text as the signed-in user; answers the error code, 0 when it was delivered. */
    private static int send(State.Account from, State.Account to, String text) {
        AtomicReference<Integer> result = new AtomicReference<>();
        BraberioImManager.INSTANCE.sendMessage(new ChatMessage(to.id, ChatMessage.TYPE_TEXT, text, new SenderInfo(from.id, from.name(), null)),
                new SendMessageCallback() {
                    @Override public void onMessageSent(String msgId, V2TIMMessage message, ChatMessage chatMessage) { result.set(0); }
                    @Override public void onMessageSendFailed(String msgId, V2TIMMessage message, ErrorInfo errorInfo) { result.set(errorInfo.getCode()); }
                });
        await(() -> result.get() != null);
        return result.get();
    }

    private static V2TIMConversation conversationWith(State.Account peer) {
        ConversationViewModel.Companion.getInstance().refresh();
        AtomicReference<V2TIMConversation> found = new AtomicReference<>();
        await(() -> {
            List<V2TIMConversation> list = ConversationViewModel.Companion.getInstance().getConversations().getValue();
            for (V2TIMConversation c : list) if (peer.id.equals(c.getUserID())) found.set(c);
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void sentTextReachesTheOtherUserUnreadUntilRead() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        State.Account ann = account("ann"), bob = account("bob");
        signIn(context, ann);
        assertEquals(0, send(ann, bob, "hello bob"));
        assertEquals(0, send(ann, bob, "are you there"));

        signIn(context, bob);
        V2TIMConversation c = conversationWith(ann);
        assertEquals(2, c.getUnreadCount());
        ChatMessage last = MessageConverter.convert(c.getLastMessage());
        assertEquals("are you there", PushTextHelper.Companion.getFactory().getPushText(last));
        assertEquals(ann.id, last.getSenderInfo().getUid());
        assertEquals(2, ConversationViewModel.Companion.getInstance().getUnreadCount());

        ConversationViewModel.Companion.getInstance().markRead(ann.id, false);
        await(() -> conversationWith(ann).getUnreadCount() == 0);
        assertEquals(0, ConversationViewModel.Companion.getInstance().getUnreadCount());
    }

    @Test
    public void blockedSenderIsNotDelivered() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        State.Account ann = account("ann"), bob = account("bob");
        signIn(context, bob);
        BraberioImManager.INSTANCE.addBlackList(ann.id);
        assertTrue(BraberioImManager.INSTANCE.isInBlackList(ann.id));

        signIn(context, ann);
        assertEquals(20007, send(ann, bob, "let me in"));

        signIn(context, bob);
        // the list comes back from the IM cloud after sign-in: the block is still there
        await(() -> BraberioImManager.INSTANCE.isInBlackList(ann.id));
        BraberioImManager.INSTANCE.removeBlackList(ann.id);
        assertFalse(BraberioImManager.INSTANCE.isInBlackList(ann.id));
        signIn(context, ann);
        await(() -> send(ann, bob, "now?") == 0);
        signIn(context, bob);
        assertEquals(1, conversationWith(ann).getUnreadCount());
    }

    /** A chat that stops listening when a message reaches it leaves the other open chats hearing that message. */
    @Test
    public void aReceiverLeavingOnAMessageLeavesTheOthersHearingIt() {
        MessageReceiverRegistry registry = MessageReceiverRegistry.INSTANCE;
        List<String> heard = new ArrayList<>();
        MessageReceiver leaving = new MessageReceiver() {
            @Override public void onRecMessage(ChatMessage message) {
                heard.add("leaving");
                registry.unregisterChatMessageReceiver(this);
            }
        };
        MessageReceiver first = message -> heard.add("first"), second = message -> heard.add("second");
        registry.registerChatMessageReceiver(leaving);
        registry.registerChatMessageReceiver(first);
        registry.registerChatMessageReceiver(second);
        try {
            registry.dispatchChatMessage(new ChatMessage("me", ChatMessage.TYPE_TEXT, "hi", new SenderInfo("peer" + System.nanoTime(), "peer", null)));
        } finally {
            registry.unregisterChatMessageReceiver(first);
            registry.unregisterChatMessageReceiver(second);
        }
        assertEquals(Arrays.asList("leaving", "first", "second"), heard);
    }
}
