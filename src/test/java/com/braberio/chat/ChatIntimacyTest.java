package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.meet.MeetMainActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.MeetHandlers;
import stubserver.State;

/** A catch in meet opens the chat, which shows the intimacy with the caught user (ChatIntimacyPanel). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatIntimacyTest {
    @Test
    public void theChatACatchOpensShowsTheIntimacy() {
        State.Account ann = account("ann");
        Set<String> others = new LinkedHashSet<>(TestServer.start().state.accounts.keySet());
        others.remove(ann.id);
        MeetHandlers.gone.put(ann.id, others); // bob is the one card ann sees
        State.Account bob = account("bob");
        ann.profile.addProperty("headPicMD5", "head" + System.nanoTime());
        UserSession session = UserSession.getInstance();
        session.userId = ann.id;
        session.token = ann.token;

        MeetMainActivity meet = Robolectric.buildActivity(MeetMainActivity.class).setup().visible().get();
        await(() -> meet.vm.currentMeetItem() != null);
        meet.bind.catchButton.performClick();
        AtomicReference<Intent> chatIntent = new AtomicReference<>();
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(meet).getNextStartedActivityForResult();
            if (next != null && ChatActivity.class.getName().equals(next.intent.getComponent().getClassName())) chatIntent.set(next.intent);
            return chatIntent.get() != null;
        });
        assertEquals(bob.id, chatIntent.get().getStringExtra(ChatActivity2.EXTRA_USER_ID));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent.get()).setup().get();
        View panel = chat.findViewById(R.id.llIntimacy);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("亲密度 Lv.1", ((TextView) chat.findViewById(R.id.tvIntimacy)).getText().toString());
    }
}
