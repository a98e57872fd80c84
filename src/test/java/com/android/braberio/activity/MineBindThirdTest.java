/*
 * Drives the third-party binding flow against the stub server. An account is first created on the
 * stub, and an intent carrying platform 1, a token and a uid opens the choice screen. The same
 * intent then feeds the email sign-in screen, which must bind the uid to that account and open the
 * main tabs. A second intent with another uid uses the register button instead, and the stub must
 * then hold an account for that uid. Work that runs off the main thread is awaited by polling the
 * main looper.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.BrabeRioTabActivity;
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

/** A third-party account not registered yet (BindThirdActivity): bound to an existing account by its email sign-in (BindLDActivity), or registered as a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineBindThirdTest {

    /**
     * Polls up to 300 times, each time sleeping 10 ms and then running the main looper's queued
     * tasks, so it waits about 3 seconds at most. It returns quietly when time runs out and leaves
     * the failure to the assertion that follows.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theThirdPartyAccountIsBoundByASignInOrRegistered() throws Exception {
        StubServer server = TestServer.start();
        // The nanosecond suffix keeps the email, token and uids unique among tests that share one
        // stub server.
        long n = System.nanoTime();
        String email = "bind" + n + "@example.com";
        State.Account a = server.state.create(email, "secret", "binder");
        // Both screens read these three extras; platform 1 is also the key under which the stub
        // stores the bound uid.
        Intent third = new Intent(Application.getInstance(), BindThirdActivity.class)
                .putExtra("authPlatForm", 1).putExtra("accessToken", "t" + n).putExtra("thirdPartyUID", "wx" + n);
        BindThirdActivity choice = Robolectric.buildActivity(BindThirdActivity.class, third).setup().get();
        // With platform 1 the label must read exactly this not-yet-registered message.
        assertEquals("这个微信账号还没有注册过", ((TextView) choice.findViewById(R.id.tv_third_account)).getText().toString());

        BindLDActivity bind = Robolectric.buildActivity(BindLDActivity.class, third).setup().get();
        ((TextView) bind.findViewById(R.id.login_email_edit)).setText(email);
        ((TextView) bind.findViewById(R.id.login_password_edit)).setText("secret");
        bind.findViewById(R.id.login_login_btn).performClick();
        // The sign-in answer arrives through the looper; the activity finishing is taken as the
        // sign that binding is done.
        waitUntil(bind::isFinishing);
        assertEquals(BrabeRioTabActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The stub records the uid on the account's thirdParty map under platform 1.
        assertEquals("wx" + n, a.thirdParty.get(1));
        // After binding, the session holds the existing account's id, not the id of a new account.
        assertEquals(a.id, UserSession.getInstance(null).userId);

        // another uid registers as a new account
        Intent other = new Intent(third).putExtra("thirdPartyUID", "wx2" + n);
        // Only the uid differs from the first intent, so the stub knows no account for it yet.
        BindThirdActivity register = Robolectric.buildActivity(BindThirdActivity.class, other).setup().get();
        register.findViewById(R.id.bind_third_register).performClick();
        // The stub gaining an account for the new uid is the only completion signal; the poll then
        // falls through to the assertion.
        waitUntil(() -> server.state.byThirdParty(1, "wx2" + n) != null);
        assertNotNull(server.state.byThirdParty(1, "wx2" + n));
    }
}
