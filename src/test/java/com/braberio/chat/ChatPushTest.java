package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static com.braberio.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.im.message.ChatPushMessage;
import com.android.braberio.social.activity.NewSocialDetailActivity;
import com.android.braberio.util.AttentionHelper;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.lesdo.util.UserSession;
import com.braberio.chat.conversation.ConversationViewModel;
import com.braberio.chat.conversation.ConvertionListActivity;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.bean.chat.PushMessage;
import com.braberio.libim.message.base.ChatMessage;
import com.braberio.libim.copy.ImUserWithUri;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.xabber.android.data.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import stubserver.State;

/** The pushes one user's action sends another: over Tencent IM to the messages tab, and the RongCloud receiver's notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPushTest {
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

    private static boolean hasConversationWith(String userId) {
        ConversationViewModel.Companion.getInstance().refresh();
        if (ConversationViewModel.Companion.getInstance().getConversations().getValue() == null) return false;
        for (V2TIMConversation c : ConversationViewModel.Companion.getInstance().getConversations().getValue()) {
            if (userId.equals(c.getUserID())) return true;
        }
        return false;
    }

    @Test
    public void aFollowReachesTheFollowedUsersMessagesTab() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        actAs(ann);
        AttentionHelper.attentionUser(RuntimeEnvironment.getApplication(), bob.id);
        await(() -> hasConversationWith(bob.id));

        actAs(bob);
        ConvertionListActivity tab = Robolectric.buildActivity(ConvertionListActivity.class).setup().get();
        RecyclerView list = tab.findViewById(R.id.recycler_conversation);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(ann.name() + "关注了你", ((TextView) row.itemView.findViewById(R.id.text_conversation_content)).getText().toString());
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.text_conversation_unread)).getText().toString());

        row.itemView.performClick();
        Intent chat = shadowOf(tab).getNextStartedActivity();
        ChatActivity2 screen = Robolectric.buildActivity(ChatActivity2.class, chat).setup().get();
        RecyclerView history = screen.findViewById(R.id.recycler_chat);
        await(() -> history.getAdapter().getItemCount() == 1 && history.findViewHolderForAdapterPosition(0) != null);
        assertEquals(ann.name() + "关注了你",
                ((TextView) history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_chat_friend)).getText().toString());
    }

    @Test
    public void pushesWithAPageShowAsCardsThatOpenIt() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        actAs(ann);
        PushMessage event = new PushMessage();
        event.pushText = "活动开始了";
        event.pushUrl = "http://static.example/h5/event.html";
        PushMessage dynamic = new PushMessage();
        dynamic.pushText = "赞了你的动态";
        dynamic.associatedDynamicId = "777";
        BraberioImManager.INSTANCE.sendMessage(new ChatMessage(bob.id, ChatMessage.COMMAND_ID_1002, event, null), null);
        BraberioImManager.INSTANCE.sendMessage(new ChatMessage(bob.id, ChatMessage.COMMAND_ID_1004, dynamic, null), null);
        await(() -> hasConversationWith(bob.id));

        actAs(bob);
        ChatActivity2 screen = Robolectric.buildActivity(ChatActivity2.class,
                ChatActivity2.Companion.getChatIntent(RuntimeEnvironment.getApplication(), ann.id, "test")).setup().get();
        RecyclerView history = screen.findViewById(R.id.recycler_chat);
        await(() -> history.getAdapter().getItemCount() == 2 && history.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder card = history.findViewHolderForAdapterPosition(0);
        assertEquals("活动开始了", ((TextView) card.itemView.findViewById(R.id.braberio_msg_title)).getText().toString());
        card.itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(event.pushUrl, page.getStringExtra("url"));

        card = history.findViewHolderForAdapterPosition(1);
        assertEquals("赞了你的动态", ((TextView) card.itemView.findViewById(R.id.braberio_msg_title)).getText().toString());
        card.itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewSocialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("777", detail.getStringExtra("socialId"));
    }

    private static ChatPushMessage push(int type, String fromId) {
        ChatPushMessage push = new ChatPushMessage();
        push.pushType = type;
        push.setUserInfo(new ImUserWithUri(fromId, "ann", null));
        return push;
    }

    @Test
    public void rongCloudPushesNotifyAndCountByType() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UserSession session = UserSession.getInstance();
        session.userId = "u1";
        session.token = "t1";
        int pushes = session.unreadPushCount;

        // a follow: the card push notification, which opens the card notices, and one more unread push
        RongIMClient.receive(Message.obtain("u2", Conversation.ConversationType.PRIVATE, push(ChatPushMessage.TYPE_USER_ATTENTION, "u2")), 0);
        Notification notice = shadowOf(manager).getNotification(0x525);
        assertEquals("ann", shadowOf(notice).getContentTitle().toString());
        assertEquals(app.getString(R.string.user_attention), shadowOf(notice).getContentText().toString());
        assertEquals("com.android.lesdo.activity.CardNoticeListActivity",
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(pushes + 1, session.unreadPushCount);

        // an anchor going live opens the sender's live room, and counts no unread push
        RongIMClient.receive(Message.obtain("u3", Conversation.ConversationType.PRIVATE, push(ChatPushMessage.TYPE_LIVE_PUSH, "u3")), 0);
        Intent live = shadowOf(shadowOf(manager).getNotification(0x525).contentIntent).getSavedIntent();
        assertEquals("com.android.lesdo.live.AudienceActivity2", live.getComponent().getClassName());
        assertEquals("u3", live.getStringExtra("EXTRA_USERID"));
        assertEquals(pushes + 1, session.unreadPushCount);

        // a personal push opens the pushed user's profile
        com.android.braberio.im.message.PushPersonallyMessage personal = new com.android.braberio.im.message.PushPersonallyMessage();
        personal.setLiveUserId("u6");
        personal.setUserInfo(new ImUserWithUri("u6", "ann", null));
        RongIMClient.receive(Message.obtain("u6", Conversation.ConversationType.PRIVATE, personal), 0);
        Intent profile = shadowOf(shadowOf(manager).getNotification(0x528).contentIntent).getSavedIntent();
        assertEquals("com.android.lesdo.activity.ProfileGuestAdvancedActivity", profile.getComponent().getClassName());

        // a message without a target is dropped
        RongIMClient.receive(Message.obtain(null, Conversation.ConversationType.PRIVATE, push(ChatPushMessage.TYPE_USER_ATTENTION, "u4")), 0);
        assertEquals(pushes + 1, session.unreadPushCount);
        // chat-room messages never notify
        io.rong.message.TextMessage text = io.rong.message.TextMessage.obtain("hi");
        text.setUserInfo(new io.rong.imlib.model.UserInfo("u5", "eve", null));
        RongIMClient.receive(Message.obtain("room", Conversation.ConversationType.CHATROOM, text), 0);
        assertNull(shadowOf(manager).getNotification(0x526));

        // a private chat message notifies, but not while the messages tab shows, which clears the notifications
        org.robolectric.android.controller.ActivityController<ConvertionListActivity> tab =
                Robolectric.buildActivity(ConvertionListActivity.class).setup();
        assertNull(shadowOf(manager).getNotification(0x525));
        RongIMClient.receive(Message.obtain("u5", Conversation.ConversationType.PRIVATE, text), 0);
        assertNull(shadowOf(manager).getNotification(0x526));
        tab.pause();
        RongIMClient.receive(Message.obtain("u5", Conversation.ConversationType.PRIVATE, text), 0);
        assertEquals("hi", shadowOf(shadowOf(manager).getNotification(0x526)).getContentText().toString());
    }
}
