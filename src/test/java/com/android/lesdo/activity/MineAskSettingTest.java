/*
 * Gives a new stub-server account a crushIceQuestion in its profile and opens AskSettingActivity
 * under the app's Application class, set through @Config. It checks that the field starts with
 * that question and that the random button replaces it with one ending in a full-width question
 * mark. Confirming must then write the new question into the server profile and finish the screen.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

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

/** The ask (问问) setting: it starts from the user's ask, offers another, and keeps the one confirmed as the profile's question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineAskSettingTest {

    /**
     * Polls up to 300 times, 10 ms apart (about 3 s), idling the looper each time. It returns
     * silently on timeout, so the assertion after each wait is what reports a failure.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void askStartsFromTheUsersAndKeepsTheConfirmedOne() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("ask" + System.nanoTime() + "@example.com", "secret", "asker");
        a.profile.addProperty("crushIceQuestion", "喜欢猫还是狗？");
        // Signs in with a null device, and the session below is set in memory only, without
        // saveToLocal.
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        AskSettingActivity ask = Robolectric.buildActivity(AskSettingActivity.class).setup().get();
        EditText field = ask.findViewById(R.id.et_ask_message);
        waitUntil(() -> "喜欢猫还是狗？".equals(field.getText().toString()));
        assertEquals("喜欢猫还是狗？", field.getText().toString());

        ask.findViewById(R.id.tv_random_ask).performClick();
        waitUntil(() -> !"喜欢猫还是狗？".equals(field.getText().toString()));
        String suggested = field.getText().toString();
        // Passing the suggested text as the message shows it whenever the check fails.
        assertTrue(suggested, suggested.endsWith("？"));
        ask.findViewById(R.id.tv_confirm).performClick();
        waitUntil(ask::isFinishing);
        // Reads the account's profile on the server side directly, proving that the confirm
        // request stored the suggested question.
        assertEquals(suggested, a.profile.get("crushIceQuestion").getAsString());
    }
}
