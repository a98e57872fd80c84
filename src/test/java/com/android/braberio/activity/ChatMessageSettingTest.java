/*
 * Signs a fresh account in on the test server and copies its id and token into UserSession. It
 * then opens the screen, taps the like row and checks that the icon switched to the closed
 * drawable. Finally it leaves with back and polls the server's stored profile until helloInfo
 * reads 0, while the other switches stay 1.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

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

/** The message settings: a switch flips on tap, and leaving the screen saves the five push switches (funcID 32). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageSettingTest {
    @Test
    public void leavingSavesTheSwitchesFlipped() throws Exception {
        StubServer server = TestServer.start();
        // The nanoTime suffix gives each run a new email.
        State.Account me = server.state.create("set" + System.nanoTime() + "@example.com", "secret", "set");
        server.state.signIn(me, null);
        UserSession.getInstance().userId = me.id;
        UserSession.getInstance().token = me.token;

        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        ImageView like = screen.findViewById(R.id.iv_message_like);
        screen.findViewById(R.id.rel_message_like).performClick();
        assertEquals(R.drawable.message_close, shadowOf(like.getDrawable()).getCreatedFromResId());

        screen.onBackPressed();
        // Waits up to ten seconds for the save to reach the server.
        long end = System.currentTimeMillis() + 10_000;
        while (!"0".equals(StubServer.str(me.profile, "helloInfo"))) {
            // Idling the main looper runs the callbacks the request posted; the sleep gives the
            // server thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("settings not saved");
            Thread.sleep(20);
        }
        // The switches left untouched must still be saved as 1.
        assertEquals("1", StubServer.str(me.profile, "messageInfo"));
        assertEquals("1", StubServer.str(me.profile, "followInfo"));
    }
}
