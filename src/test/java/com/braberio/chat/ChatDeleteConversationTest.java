/*
 * Builds a real conversation through the IM manager. Ann signs in and sends Bob a text; Bob then
 * signs in and refreshes the shared ConversationViewModel until Ann's conversation appears.
 * DialogDeleteConversation is confirmed twice on a themed host: first with a null id, which only
 * closes it, then with Ann's id. That second confirm removes the conversation from the model at
 * once and, as the last polling check shows, from the server's list too.
 */
package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static com.braberio.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.braberio.R;
import com.braberio.base.dialogs.DialogDeleteConversation;
import com.braberio.chat.conversation.ConversationViewModel;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.message.base.ChatMessage;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.xabber.android.data.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import callback.SendMessageCallback;
import model.ErrorInfo;
import model.SenderInfo;
import stubserver.State;

/** A conversation deleted from the list's dialog stays deleted when the list comes back from the IM cloud; no id deletes nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDeleteConversationTest {
    @After
    public void signOut() {
        BraberioImManager.INSTANCE.logout();
        // Logout completes asynchronously. Waiting for no login user keeps the next test's sign-in
        // from racing it.
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    /**
     * Reads the model's current list directly, counting the conversations whose user id is the
     * peer's.
     */
    private static int conversationsWith(State.Account peer) {
        int n = 0;
        for (V2TIMConversation c : ConversationViewModel.Companion.getInstance().getConversations().getValue()) {
            if (peer.id.equals(c.getUserID())) n++;
        }
        return n;
    }

    @Test
    public void confirmDeletesTheConversationAndNullIdOnlyCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        State.Account ann = account("ann"), bob = account("bob");
        signIn(context, ann);
        // Stays null until a callback runs, then holds true or false. The await below only needs
        // it set, not true.
        AtomicReference<Boolean> sent = new AtomicReference<>();
        BraberioImManager.INSTANCE.sendMessage(new ChatMessage(bob.id, ChatMessage.TYPE_TEXT, "hi", new SenderInfo(ann.id, ann.name(), null)),
                new SendMessageCallback() {
                    @Override public void onMessageSent(String id, V2TIMMessage m, ChatMessage c) { sent.set(true); }
                    @Override public void onMessageSendFailed(String id, V2TIMMessage m, ErrorInfo e) { sent.set(false); }
                });
        await(() -> sent.get() != null);

        signIn(context, bob);
        ConversationViewModel model = ConversationViewModel.Companion.getInstance();
        model.refresh();
        // Exactly one conversation with Ann, from the message sent above.
        await(() -> conversationsWith(ann) == 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set on the host before the dialogs are built on it.
        host.setTheme(R.style.AppTheme);

        DialogDeleteConversation none = new DialogDeleteConversation(null, host);
        none.show();
        none.findViewById(R.id.text_confirm).performClick();
        // The null-id dialog closes and leaves Ann's conversation in place.
        assertEquals(false, none.isShowing());
        assertEquals(1, conversationsWith(ann));

        DialogDeleteConversation dialog = new DialogDeleteConversation(ann.id, host);
        dialog.show();
        dialog.findViewById(R.id.text_confirm).performClick();
        // Checked right after the click with no wait, so the model must drop the conversation and
        // its unread count synchronously.
        assertEquals(0, conversationsWith(ann));
        assertEquals(0, model.getUnreadCount());
        // the list fetched again from the IM cloud no longer holds it
        AtomicReference<List<V2TIMConversation>> fetched = new AtomicReference<>();
        // The outer await retries the whole fetch until a fetched list lacks Ann. Each round
        // clears fetched with getAndSet, so the next round waits for a new answer; an error leaves
        // it null and the inner await keeps waiting.
        await(() -> {
            BraberioImManager.INSTANCE.getConversationList(0, new V2TIMValueCallback<V2TIMConversationResult>() {
                @Override public void onSuccess(V2TIMConversationResult r) { fetched.set(r.getConversationList()); }
                @Override public void onError(int code, String desc) { }
            });
            await(() -> fetched.get() != null);
            return fetched.getAndSet(null).stream().noneMatch(c -> ann.id.equals(c.getUserID()));
        });
    }
}
