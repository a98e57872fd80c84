/*
 * Exercises the chat screens against the IM relay and test server: the messages tab
 * (ConvertionListActivity), one-to-one chat (ChatActivity2) and group chat (GroupActivity). Each
 * test switches identity with actAs, which sets UserSession and signs in to IM, so sending as one
 * account and then reading as another happen in turn on a single IM instance. Texts go out either
 * through BraberioImManager as the signed-in user or straight to the relay via sendFrom. The UI is
 * checked by polling RecyclerView holders and the ConversationViewModel unread count until the
 * asynchronous answers settle.
 */
package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static com.braberio.chat.ChatTestSupport.sendFrom;
import static com.braberio.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.util.UriJumpHelper;
import com.android.lesdo.testsupport.TestServer;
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

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import callback.SendMessageCallback;
import model.ErrorInfo;
import model.SenderInfo;
import stubserver.ChatHandlers;
import stubserver.State;

/** The messages tab lists conversations; a conversation opens the chat screen, which sends a text that shows in it; a group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatScreenTest {
    @After
    public void signOut() {
        // Ends the IM session after each test and waits until no login user remains, so the next
        // test starts without one.
        BraberioImManager.INSTANCE.logout();
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    /**
     * Sets the UserSession fields the screens read, then signs in to IM as the same account so
     * both agree on who is acting.
     */
    private static void actAs(State.Account a) throws Exception {
        UserSession session = UserSession.getInstance();
        session.userId = a.id;
        session.token = a.token;
        session.name = a.name();
        signIn(RuntimeEnvironment.getApplication(), a);
    }

    private static void sendAs(State.Account from, State.Account to, String text) throws Exception {
        sendAs(from, to.id, text);
    }

    /** Sends as the account; a target "@TGS#..." is a group. */
    private static void sendAs(State.Account from, String to, String text) throws Exception {
        // Signs in as the sender first, so the message leaves from that account's IM login.
        actAs(from);
        AtomicReference<Boolean> sent = new AtomicReference<>();
        ChatMessage message = new ChatMessage(to, ChatMessage.TYPE_TEXT, text, new SenderInfo(from.id, from.name(), null));
        // A target with the "@TGS#" prefix is sent as a group message; any other target is
        // one-to-one.
        message.setGroupMessage(to.startsWith("@TGS#"));
        BraberioImManager.INSTANCE.sendMessage(message,
                new SendMessageCallback() {
                    @Override public void onMessageSent(String id, V2TIMMessage m, ChatMessage c) { sent.set(true); }
                    @Override public void onMessageSendFailed(String id, V2TIMMessage m, ErrorInfo e) { sent.set(false); }
                });
        // Waits for either callback; a failed send sets false and fails the assert that follows.
        await(() -> sent.get() != null);
        assertTrue(sent.get());
    }

    /**
     * Returns null while the row has no bound holder yet, so callers can poll it inside await
     * instead of failing.
     */
    private static String textAt(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesTabListsConversationsAndOpensTheChat() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        // Ann sends, then bob signs in, which leaves one unread conversation in bob's list.
        sendAs(ann, bob, "hi bob");
        actAs(bob);

        ConvertionListActivity tab = Robolectric.buildActivity(ConvertionListActivity.class).setup().get();
        RecyclerView list = tab.findViewById(R.id.recycler_conversation);
        // Both checks are needed: the adapter can count the row before layout has created its
        // holder.
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("hi bob", textAt(list, 0, R.id.text_conversation_content));
        // The unread badge counts the single message from ann.
        assertEquals("1", textAt(list, 0, R.id.text_conversation_unread));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(tab).getNextStartedActivity();
        assertEquals(ChatActivity2.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the other user's id, ann's here.
        assertEquals(ann.id, chat.getStringExtra(ChatActivity2.EXTRA_USER_ID));
        // the row passes no title: the chat shows the other user's name, not the id
        TextView title = Robolectric.buildActivity(ChatActivity2.class, chat).setup().get().findViewById(R.id.text_chat_title);
        // Polls because the title is filled in after setup returns.
        await(() -> ann.name().equals(title.getText().toString()));
    }

    @Test
    public void chatScreenShowsHistoryAndSendsATextToTheOtherUser() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        sendAs(ann, bob, "hi bob");
        actAs(bob);

        // Opens the chat with ann straight from getChatIntent rather than from the tab.
        ChatActivity2 screen = Robolectric.buildActivity(ChatActivity2.class,
                ChatActivity2.Companion.getChatIntent(RuntimeEnvironment.getApplication(), ann.id, "test")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_chat);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // Ann's text sits on the friend side of bob's chat.
        assertEquals("hi bob", textAt(list, 0, R.id.text_chat_friend));

        ((EditText) screen.findViewById(R.id.edit_chat_input)).setText("hello ann");
        screen.findViewById(R.id.btn_chat_send).performClick();
        // Bob's sent text adds a second row, on his own side.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("hello ann", textAt(list, 1, R.id.text_chat_mine));
        // The send-state marker hides once the relay confirms the message.
        await(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_chat_send_state).getVisibility() == View.GONE);
        // reading the chat cleared bob's unread count
        ConversationViewModel.Companion.getInstance().refresh();
        await(() -> ConversationViewModel.Companion.getInstance().getUnreadCount() == 0);

        // Back as ann, her conversation with bob must show exactly one unread: bob's reply.
        actAs(ann);
        ConversationViewModel.Companion.getInstance().refresh();
        await(() -> {
            // Finds bob's conversation by user id; other conversations are skipped and, while it
            // is missing, polling continues.
            for (V2TIMConversation c : ConversationViewModel.Companion.getInstance().getConversations().getValue()) {
                if (bob.id.equals(c.getUserID())) return c.getUnreadCount() == 1;
            }
            return false;
        });
    }

    @Test
    public void aVoiceTakeWhoseGestureIsCancelledEndsThereNotAtTheCountdown() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        actAs(ann);
        // Grants RECORD_AUDIO on the application so the press can start a take.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity2 screen = Robolectric.buildActivity(ChatActivity2.class,
                ChatActivity2.Companion.getChatIntent(RuntimeEnvironment.getApplication(), bob.id, "test")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_chat);
        // Switches the input to voice mode, which brings up the record button.
        screen.findViewById(R.id.img_chat_voice).performClick();
        View record = screen.findViewById(R.id.img_chat_voice_record);
        // A press at (10,10) starts the take.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the system takes the gesture (the finger is never lifted on the button)
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // Runs the main-looper clock 61 seconds, past the countdown, so a take that kept running
        // would already have ended and been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // No voice message reached the list, and the tip is back to its none text.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(screen.getString(R.string.chat_voice_record_none),
                ((TextView) screen.findViewById(R.id.text_chat_voice_tip)).getText().toString());
    }

    @Test
    public void aTextTheOtherUserRefusesStaysMarkedFailed() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        actAs(bob);
        // Bob blacklists ann before she writes, so her text is refused.
        BraberioImManager.INSTANCE.addBlackList(ann.id);
        actAs(ann);

        ChatActivity2 screen = Robolectric.buildActivity(ChatActivity2.class,
                ChatActivity2.Companion.getChatIntent(RuntimeEnvironment.getApplication(), bob.id, "test")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_chat);
        ((EditText) screen.findViewById(R.id.edit_chat_input)).setText("let me in");
        screen.findViewById(R.id.btn_chat_send).performClick();
        // The send-state marker stays visible for the refused message while the text still shows
        // on ann's side.
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_chat_send_state).getVisibility() == View.VISIBLE);
        assertEquals("let me in", textAt(list, 0, R.id.text_chat_mine));
    }

    @Test
    public void aGroupShowsItsNameAndWhatMembersSentAndItsUnreadClearsWhenRead() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        // A new group id; the server registers it with the "@TGS#" prefix and its display name.
        String id = "grp" + System.nanoTime();
        ChatHandlers.createGroup(TestServer.start(), "@TGS#" + id, "读书会");
        actAs(ann);
        // Ann opens the group through the same link path the app follows.
        GroupActivity annScreen = groupScreen(id);
        RecyclerView annList = annScreen.findViewById(R.id.recycler_chat);
        send(annScreen, "hello group");
        // Ann's text must be confirmed before bob signs in, otherwise bob could open an empty
        // group.
        await(() -> annList.findViewHolderForAdapterPosition(0) != null
                && annList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_chat_send_state).getVisibility() == View.GONE);

        actAs(bob);
        RecyclerView bobList = groupScreen(id).findViewById(R.id.recycler_chat);
        await(() -> bobList.getAdapter().getItemCount() == 1 && bobList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("hello group", textAt(bobList, 0, R.id.text_chat_friend));

        // A second text is sent while bob is away, so bob's tab shows one unread for the group.
        sendAs(ann, "@TGS#" + id, "second");
        actAs(bob);
        ConvertionListActivity tab = Robolectric.buildActivity(ConvertionListActivity.class).setup().get();
        RecyclerView rows = tab.findViewById(R.id.recycler_conversation);
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null
                && "1".equals(textAt(rows, 0, R.id.text_conversation_unread)));
        // The row shows the group's name from the server, not its id.
        assertEquals("读书会", textAt(rows, 0, R.id.text_conversation_name));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the group from the row marks it read; both the total unread count and the row
        // badge must clear.
        Robolectric.buildActivity(GroupActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        await(() -> ConversationViewModel.Companion.getInstance().getUnreadCount() == 0
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_conversation_unread).getVisibility() == View.GONE);
    }

    @Test
    public void aLineTheOtherUserWritesShowsInTheOpenChatAndItsRowIsRead() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        sendAs(ann, bob, "hi bob");
        actAs(bob);
        ConvertionListActivity tab = Robolectric.buildActivity(ConvertionListActivity.class).setup().get();
        RecyclerView rows = tab.findViewById(R.id.recycler_conversation);
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView list = Robolectric.buildActivity(ChatActivity2.class, shadowOf(tab).getNextStartedActivity()).setup().get()
                .findViewById(R.id.recycler_chat);
        await(() -> list.getAdapter().getItemCount() == 1);

        // Ann writes straight to the relay while bob's chat is open; the text must arrive live.
        sendFrom(ann, bob.id, null, "are you there");
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("are you there", textAt(list, 1, R.id.text_chat_friend));
        awaitRead(rows, "are you there");
    }

    @Test
    public void aLineAMemberWritesShowsInTheOpenGroupAndItsRowIsRead() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        String id = "grp" + System.nanoTime();
        ChatHandlers.createGroup(TestServer.start(), "@TGS#" + id, "读书会");
        // Ann joins and writes through the relay before bob opens anything, so the group already
        // holds one message.
        sendFrom(ann, null, "@TGS#" + id, "hello group");
        actAs(bob);
        // The tab is built before the group opens, so it is alive to see the new line and its read
        // state.
        RecyclerView rows = Robolectric.buildActivity(ConvertionListActivity.class).setup().get().findViewById(R.id.recycler_conversation);
        RecyclerView list = groupScreen(id).findViewById(R.id.recycler_chat);
        await(() -> list.getAdapter().getItemCount() == 1);

        sendFrom(ann, null, "@TGS#" + id, "anyone reading?");
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("anyone reading?", textAt(list, 1, R.id.text_chat_friend));
        awaitRead(rows, "anyone reading?");
    }

    /** The messages tab's one row shows the line, read. */
    private static void awaitRead(RecyclerView rows, String line) {
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null
                && line.equals(textAt(rows, 0, R.id.text_conversation_content))
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_conversation_unread).getVisibility() == View.GONE);
        assertEquals(0, ConversationViewModel.Companion.getInstance().getUnreadCount());
    }

    /** A group chat as the app opens it from a group's link. */
    private static GroupActivity groupScreen(String id) {
        // Builds the intent from a joinGroupChat link with the title URL-encoded, so the screen is
        // reached through UriJumpHelper as a tapped link reaches it.
        Intent link = UriJumpHelper.buildIntentFromUri(RuntimeEnvironment.getApplication(),
                Uri.parse("braberio://app/jump?type=joinGroupChat&groupId=" + id + "&chatRoomTitle=" + Uri.encode("读书会")));
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class, link).setup().get();
        assertEquals("读书会", ((TextView) screen.findViewById(R.id.text_chat_title)).getText().toString());
        return screen;
    }

    /**
     * GroupActivity is passed in here, so it is a ChatActivity2 and shares the input and
     * send-button ids.
     */
    private static void send(ChatActivity2 screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_chat_input)).setText(text);
        screen.findViewById(R.id.btn_chat_send).performClick();
    }
}
