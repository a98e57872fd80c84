/*
 * Hosts ChatAllHistoryFragment in a bare FragmentActivity using accounts from the test server. It
 * checks what the views show and which activities the rows and buttons start, reading the started
 * intents in order from the host's shadow. The first test records a visit and an incoming message
 * before the fragment is added; the other tests use open, which only signs Ann in. The last test
 * posts a treasure chest event on RxBus and checks that exactly one screen starts.
 */
package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.braberio.R;
import com.android.braberio.live.model.FindCanGetTreasureInfo;
import com.android.braberio.rxBus.RxBus;
import com.android.lesdo.activity.AskSettingActivity;
import com.android.lesdo.activity.SociallistActivity;
import com.android.lesdo.live.TreasureChestActivity;
import com.android.lesdo.util.UserSession;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import stubserver.State;

/** The legacy RongCloud conversation list shows who wrote and the new visitors, and opens the chat, the visitors' list and the ask setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatHistoryListTest {
    @Test
    public void theListShowsConversationsAndNewVisitorsAndOpensThem() {
        State.Account ann = account("ann"), bob = account("bob");
        // Records Bob as Ann's visitor on the server; the fragment later shows this as one new
        // visitor.
        State.touch(ann.visitors, bob.id);
        // Session fields are set directly so the fragment's requests go out as Ann.
        UserSession session = UserSession.getInstance();
        session.userId = ann.id;
        session.token = ann.token;
        TextMessage text = TextMessage.obtain("hi ann");
        text.setUserInfo(new UserInfo(bob.id, bob.name(), null));
        // Delivers Bob's text to the local IM client as a private message carrying Bob's id and
        // name, which gives the list a row for him.
        RongIMClient.receive(Message.obtain(bob.id, Conversation.ConversationType.PRIVATE, text), 0);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatAllHistoryFragment list = new ChatAllHistoryFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        View root = list.requireView();
        TextView newVisitors = root.findViewById(R.id.tv_new_vistor_num);
        // The visitor count arrives asynchronously, so the test waits for its view to become
        // visible.
        await(() -> newVisitors.getVisibility() == View.VISIBLE);
        // The label resource is followed by the count, 1 for the single visit recorded above.
        assertEquals(host.getString(R.string.chat_all_history_vistor_num) + "1次", newVisitors.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_list_3).getVisibility());

        ListView rows = root.findViewById(R.id.list);
        // The ListView has no child row views until populateItems lays out its adapter's items.
        shadowOf(rows).populateItems();
        assertEquals(bob.name(), ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The intent targets ChatActivity, while its user id extra uses ChatActivity2's key.
        assertEquals(bob.id, chat.getStringExtra(ChatActivity2.EXTRA_USER_ID));

        root.findViewById(R.id.lin_button).performClick();
        Intent visitors = shadowOf(host).getNextStartedActivity();
        assertEquals(SociallistActivity.class.getName(), visitors.getComponent().getClassName());
        // Tab 6 with an unread count of 1, matching the one visitor recorded above.
        assertEquals(6, visitors.getIntExtra("tab", 0));
        assertEquals(1, visitors.getIntExtra("unreadNum", 0));

        // the ask setting: the main tabs are told, and the setting opens for its result
        root.findViewById(R.id.iv_setting_ask).performClick();
        // Each getNextStartedActivity call takes the next intent in start order. This one click
        // yields two: AskSettingActivity first, then an intent with ask_setting true.
        assertEquals(AskSettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, shadowOf(host).getNextStartedActivity().getBooleanExtra("ask_setting", false));
    }

    /**
     * Uses a fresh Ann account, puts it in the session and adds the fragment synchronously; no
     * message or visitor is recorded.
     */
    private static ChatAllHistoryFragment open(FragmentActivity host) {
        State.Account ann = account("ann");
        UserSession.getInstance().userId = ann.id;
        UserSession.getInstance().token = ann.token;
        ChatAllHistoryFragment list = new ChatAllHistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    /** The fans button opens one's fans (tab 2, titled so), the follows button whom one follows (tab 3). */
    @Test
    public void fansAndFollowsButtonsOpenTheirOwnLists() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = open(host).requireView();
        root.findViewById(R.id.lin_button_fans).performClick();
        Intent fans = shadowOf(host).getNextStartedActivity();
        assertEquals(2, fans.getIntExtra("tab", 0));
        // Builds the real SociallistActivity with that intent to check the title it shows for tab
        // 2.
        SociallistActivity screen = Robolectric.buildActivity(SociallistActivity.class, fans).setup().get();
        assertEquals(host.getString(R.string.social_list_fans), ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        root.findViewById(R.id.lin_button_attention).performClick();
        assertEquals(3, shadowOf(host).getNextStartedActivity().getIntExtra("tab", 0));
    }

    /** A live treasure chest on the bus opens the chests' screen once, after the list was paused and resumed. */
    @Test
    public void aTreasureChestOpensItsScreenOnce() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        open(host);
        // The fragment goes through a full pause and resume before the event is posted.
        controller.pause().resume();
        FindCanGetTreasureInfo chest = new FindCanGetTreasureInfo();
        // A chest list holding a single entry.
        chest.treasures = Collections.singletonList(new FindCanGetTreasureInfo.TreasuresBean());
        RxBus.getInstance().post(chest);
        // Idling runs whatever the post queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TreasureChestActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows exactly one start, even after the pause and resume.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
