package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static com.braberio.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.ReportUserActivity;
import com.android.lesdo.util.UserSession;
import com.braberio.base.dialogs.DialogBlockUser;
import com.braberio.base.dialogs.DialogChatMenu2;
import com.braberio.libim.BraberioImManager;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.xabber.android.data.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.State;

/** The chat's menu (DialogChatMenu2) blocks and unblocks the other user and opens the report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMenuTest {
    @After
    public void signOut() {
        BraberioImManager.INSTANCE.logout();
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    private static Dialog openMenu(ChatActivity2 chat) {
        chat.findViewById(R.id.img_chat_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof DialogChatMenu2);
        return menu;
    }

    @Test
    public void theMenuBlocksAndUnblocksTheUserAndOpensTheReport() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        UserSession session = UserSession.getInstance();
        session.userId = ann.id;
        session.token = ann.token;
        signIn(RuntimeEnvironment.getApplication(), ann);
        // the sign-in's own blacklist fetch answers before this one (one relay thread), so it can't undo the block below
        AtomicBoolean fetched = new AtomicBoolean();
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override public void onSuccess(List<V2TIMFriendInfo> list) { fetched.set(true); }
            @Override public void onError(int code, String desc) { fetched.set(true); }
        });
        await(fetched::get);
        ChatActivity2 chat = Robolectric.buildActivity(ChatActivity2.class,
                ChatActivity2.Companion.getChatIntent(RuntimeEnvironment.getApplication(), bob.id, "test")).setup().get();

        Dialog menu = openMenu(chat);
        TextView block = menu.findViewById(R.id.view_to_block);
        assertEquals(chat.getString(R.string.chat_to_block), block.getText().toString());
        block.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof DialogBlockUser);
        confirm.findViewById(R.id.text_confirm).performClick();
        assertTrue(BraberioImManager.INSTANCE.isInBlackList(bob.id));
        await(() -> ann.blocked.contains(bob.id));

        block = openMenu(chat).findViewById(R.id.view_to_block);
        assertEquals(chat.getString(R.string.chat_to_unblock), block.getText().toString());
        block.performClick();
        assertFalse(BraberioImManager.INSTANCE.isInBlackList(bob.id));
        await(() -> !ann.blocked.contains(bob.id));

        openMenu(chat).findViewById(R.id.view_to_report).performClick();
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReportUserActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(bob.id, report.getStringExtra("target_user_id"));
    }
}
