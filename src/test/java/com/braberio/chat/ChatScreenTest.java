package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static com.braberio.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.util.UserSession;
import com.braberio.chat.conversation.ConversationViewModel;
import com.braberio.chat.conversation.ConvertionListActivity;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.message.base.ChatMessage;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.xabber.android.data.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import callback.MessageCallback2;
import model.ErrorInfo;
import model.SenderInfo;
import stubserver.State;

/** J13: the messages tab lists conversations; a conversation opens the chat screen, which sends a text that shows in it; a group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatScreenTest {
    @After
    public void signOut() {
        BraberioImManager.INSTANCE.logout();
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    private static void actAs(State.Account a) throws Exception {
        UserSession session = UserSession.getInstance();
        session.userId = a.id;
        session.token = a.token;
        session.name = a.name();
        signIn(RuntimeEnvironment.getApplication(), a);
    }

    private static void sendAs(State.Account from, State.Account to, String text) throws Exception {
        actAs(from);
        AtomicReference<Boolean> sent = new AtomicReference<>();
        BraberioImManager.INSTANCE.sendMessage(new ChatMessage(to.id, ChatMessage.TYPE_TEXT, text, new SenderInfo(from.id, from.name(), null)),
                new MessageCallback2() {
                    @Override public void onMessageSent(String id, V2TIMMessage m, ChatMessage c) { sent.set(true); }
                    @Override public void onMessageSendFailed(String id, V2TIMMessage m, ErrorInfo e) { sent.set(false); }
                });
        await(() -> sent.get() != null);
        assertTrue(sent.get());
    }

    private static String textAt(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesTabListsConversationsAndOpensTheChat() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        sendAs(ann, bob, "hi bob");
        actAs(bob);

        ConvertionListActivity tab = Robolectric.buildActivity(ConvertionListActivity.class).setup().get();
        RecyclerView list = tab.findViewById(R.id.recycler_conversation);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("hi bob", textAt(list, 0, R.id.text_conversation_content));
        assertEquals("1", textAt(list, 0, R.id.text_conversation_unread));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(tab).getNextStartedActivity();
        assertEquals(ChatActivity2.class.getName(), chat.getComponent().getClassName());
        assertEquals(ann.id, chat.getStringExtra(ChatActivity2.EXTRA_USER_ID));
        // the row passes no title: the chat shows the other user's name, not the id
        TextView title = Robolectric.buildActivity(ChatActivity2.class, chat).setup().get().findViewById(R.id.text_chat_title);
        await(() -> ann.name().equals(title.getText().toString()));
    }

    @Test
    public void chatScreenShowsHistoryAndSendsATextToTheOtherUser() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        sendAs(ann, bob, "hi bob");
        actAs(bob);

        ChatActivity2 screen = Robolectric.buildActivity(ChatActivity2.class,
                ChatActivity2.Companion.getChatIntent(RuntimeEnvironment.getApplication(), ann.id, "test")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_chat);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("hi bob", textAt(list, 0, R.id.text_chat_friend));

        ((EditText) screen.findViewById(R.id.edit_chat_input)).setText("hello ann");
        screen.findViewById(R.id.btn_chat_send).performClick();
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("hello ann", textAt(list, 1, R.id.text_chat_mine));
        await(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_chat_send_state).getVisibility() == View.GONE);
        // reading the chat cleared bob's unread count
        ConversationViewModel.Companion.getInstance().refresh();
        await(() -> ConversationViewModel.Companion.getInstance().getUnreadCount() == 0);

        actAs(ann);
        ConversationViewModel.Companion.getInstance().refresh();
        await(() -> {
            for (V2TIMConversation c : ConversationViewModel.Companion.getInstance().getConversations().getValue()) {
                if (bob.id.equals(c.getUserID())) return c.getUnreadCount() == 1;
            }
            return false;
        });
    }

    @Test
    public void aTextTheOtherUserRefusesStaysMarkedFailed() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        actAs(bob);
        BraberioImManager.INSTANCE.addBlackList(ann.id);
        actAs(ann);

        ChatActivity2 screen = Robolectric.buildActivity(ChatActivity2.class,
                ChatActivity2.Companion.getChatIntent(RuntimeEnvironment.getApplication(), bob.id, "test")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_chat);
        ((EditText) screen.findViewById(R.id.edit_chat_input)).setText("let me in");
        screen.findViewById(R.id.btn_chat_send).performClick();
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_chat_send_state).getVisibility() == View.VISIBLE);
        assertEquals("let me in", textAt(list, 0, R.id.text_chat_mine));
    }

    @Test
    public void aGroupMemberSeesWhatAnotherSentToTheGroup() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        String group = "g" + System.nanoTime();
        actAs(ann);
        GroupActivity annScreen = Robolectric.buildActivity(GroupActivity.class,
                GroupActivity.Companion.getGroupChatIntent(RuntimeEnvironment.getApplication(), group, "group")).setup().get();
        RecyclerView annList = annScreen.findViewById(R.id.recycler_chat);
        ((EditText) annScreen.findViewById(R.id.edit_chat_input)).setText("hello group");
        annScreen.findViewById(R.id.btn_chat_send).performClick();
        await(() -> annList.findViewHolderForAdapterPosition(0) != null
                && annList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_chat_send_state).getVisibility() == View.GONE);

        actAs(bob);
        GroupActivity bobScreen = Robolectric.buildActivity(GroupActivity.class,
                GroupActivity.Companion.getGroupChatIntent(RuntimeEnvironment.getApplication(), group, "group")).setup().get();
        RecyclerView bobList = bobScreen.findViewById(R.id.recycler_chat);
        await(() -> bobList.getAdapter().getItemCount() == 1 && bobList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("hello group", textAt(bobList, 0, R.id.text_chat_friend));
    }
}
