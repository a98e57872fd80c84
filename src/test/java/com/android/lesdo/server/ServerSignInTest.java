/*
 * Tests registration and sign-in against the test server, and holds two helpers the other server
 * tests reuse. await polls a condition while draining the main looper, and register posts the
 * register request through NetworkManager and returns what handleResponse makes of the reply. The
 * sign-in test registers and clears the token, then fills LoginActivity's fields and clicks its
 * button. It checks that the activity finishes into the tab screen with the same user id and a new
 * token, and that a wrong password is refused. The last test points the commands at a second
 * server through a system property and restores the first one in finally.
 */
package com.android.lesdo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.braberio.activity.LoginActivity;
import com.android.lesdo.R;
import com.android.lesdo.activity.BrabeRioTabActivity;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The sign-in job against the backend stand-in: register by email, sign in to the main tabs, and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Checks done every 10 ms for up to 15 seconds, idling the main looper on each turn so that
     * callbacks posted there by the network code can run. Past the deadline the assertion fails
     * the test with its message, and a condition already true at the first check returns at once.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Registers as RegisterActivity does: the register request through NetworkManager, read by handleResponse. */
    static Object register(String email, String password) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        // Only email and password carry values; the other three arguments are empty strings.
        String body = ApiRequestHelper.getInstance(null).buildRegisterRequest(email, password, "", "", "");
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).sendRequest(body, NetworkManager.REGISTER_URL,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String content) {
                        reply.set(content);
                    }
                });
        await(() -> reply.get() != null);
        // Returns handleResponse's result as an Object; the sign-in test expects the string true
        // for a new account.
        return ApiRequestHelper.getInstance(null).handleResponse(reply.get());
    }

    private LoginActivity signIn(String email, String password) throws Exception {
        // setup creates, starts and resumes a fresh LoginActivity on each call, so every sign-in
        // begins with empty fields.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        // Waits for either outcome: a success finishes the activity and a refusal raises a toast,
        // and the caller tells them apart.
        await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void newAccountRegistersAndSignsIn_wrongPasswordShowsServerReason() throws Exception {
        String email = "u" + System.nanoTime() + "@example.com";
        assertEquals("true", register(email, "secret1"));
        // register leaves the new user's id in UserSession; it is kept to prove that sign-in later
        // restores the same account.
        String registeredId = UserSession.getInstance(null).userId;
        assertNotNull(registeredId);

        // Clearing the token lets the non-null check below prove that sign-in itself set one.
        UserSession.getInstance(null).token = null;
        LoginActivity login = signIn(email, "secret1");
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("com.android.lesdo.activity.BrabeRioTabActivity", next.getComponent().getClassName());
        assertEquals(registeredId, UserSession.getInstance(null).userId);
        assertNotNull(UserSession.getInstance(null).token);
        // Robolectric only records the started intent, so the tab screen is launched by hand; it
        // must open on the tab tagged ONE with the home tab selected.
        BrabeRioTabActivity tabs = Robolectric.buildActivity(BrabeRioTabActivity.class, next).setup().get();
        assertEquals("ONE", tabs.getTabHost().getCurrentTabTag());
        assertTrue(tabs.findViewById(R.id.tab_main_home).isSelected());

        // Resets the toasts so nothing from the first sign-in can meet the next await or the text
        // assertion.
        ShadowToast.reset();
        LoginActivity refused = signIn(email, "wrong-password");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts no activity.
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void afterAServerSwitchTheCommandsGoToTheNewServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with port().
        StubServer other = StubServer.start(0);
        // This route answers with the body other, so the reply shows which server handled the
        // command.
        other.raw("/logout.do", ex -> {
            byte[] b = "other".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        // Saves the current braberio.server base for restoring, and the assertion confirms that
        // logoutUrl is built from it right now.
        String before = System.getProperty("braberio.server");
        assertTrue(ApiClient.logoutUrl.startsWith(before));
        try {
            System.setProperty("braberio.server", "http://127.0.0.1:" + other.port());
            ServerConfig.applyServer(2);
            // refreshServerUrls runs after the property and applyServer change, so ApiClient's
            // stored URLs such as logoutUrl are rebuilt for the new server.
            ApiClient.refreshServerUrls();
            AtomicReference<String> reply = new AtomicReference<>();
            ApiClient.getInstance(null).postCommandAsync("{\"funcID\":\"4\"}", ApiClient.logoutUrl, new HttpCallback() {
                @Override
                public void onSuccess(String content) {
                    reply.set(content);
                }
            });
            await(() -> reply.get() != null);
            assertEquals("other", reply.get());
        } finally {
            // Restores the property, server index 0 and the URLs, and stops the second server,
            // even when an assertion above failed, so later tests reach the first server.
            System.setProperty("braberio.server", before);
            ServerConfig.applyServer(0);
            ApiClient.refreshServerUrls();
            other.stop();
        }
    }
}
