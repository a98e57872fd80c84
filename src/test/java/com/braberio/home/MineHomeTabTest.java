package com.braberio.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** The home tab (J3): it pages through the other users online, and a page's name opens that user's profile, its chat button the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineHomeTabTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheOtherUsersAndOpensAProfile() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account me = server.state.create("home" + n + "@example.com", "secret", "me" + n);
        State.Account other = server.state.create("other" + n + "@example.com", "secret", "other" + n);
        server.state.signIn(me, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = me.id;
        session.token = me.token;

        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class).create().start().visible().get();
        ViewPager2 pager = activity.findViewById(R.id.pager_here);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        waitUntil(() -> activity.findViewById(R.id.text_here_nickname) != null);

        TextView name = activity.findViewById(R.id.text_here_nickname);
        assertEquals("other" + n, name.getText().toString());
        activity.findViewById(R.id.ll_here_profile).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.braberio.mine.UserProfileActivity", started.getComponent().getClassName());
        assertEquals(other.id, started.getStringExtra("params_target_id"));
        activity.findViewById(R.id.btn_here_chat).performClick();
        assertEquals(other.id, shadowOf(activity).getNextStartedActivity().getStringExtra("chat_user_id"));
    }
}
