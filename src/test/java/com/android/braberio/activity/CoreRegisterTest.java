/*
 * Drives the real sign-in and register screens against the test server, which the @Before method
 * starts for every test. openFromSignIn follows the register button's intent into RegisterActivity
 * and clears its opening dialog. submit fills in the email and password, ticks the agreement box
 * and waits for the request. The first test registers, signs in again with the same password and
 * then tries the taken email. The second test checks that signing in hands the account's name to
 * the IM layer. Every wait goes through await, which pumps the main looper until its condition
 * holds or fifteen seconds pass.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the sign-in screen a new account registers, signs in and reaches the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class CoreRegisterTest {
    private static final String MAIN_TABS = "com.android.lesdo.activity.BrabeRioTabActivity";

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Between checks it runs the main looper's queued work, so responses posted from other threads
     * reach the screens.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens RegisterActivity from the sign-in screen's register button and passes its opening dialog. */
    private RegisterActivity openFromSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_btn).performClick();
        // The click only records the intent; the test launches the screen itself from it.
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
        // Built from that intent, so the screen gets whatever extras the sign-in screen set.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        // The alert the register screen showed as it opened; its message must be the register
        // dialog text.
        android.view.Window dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        assertEquals(register.getString(R.string.register_dialog_message),
                ((android.widget.TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
        // Pressing OK clears the dialog before the form is used.
        dialog.findViewById(R.id.btn_ok).performClick();
        return register;
    }

    private void submit(RegisterActivity register, String email, String password) throws InterruptedException {
        ((EditText) register.findViewById(R.id.register_email_edit)).setText(email);
        ((EditText) register.findViewById(R.id.register_password_edit)).setText(password);
        // the register button waits for the agreement box
        assertFalse(register.findViewById(R.id.register_register_button).isClickable());
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        register.findViewById(R.id.register_register_button).performClick();
        // Done when the screen's isRunning flag is false again.
        await(() -> !register.isRunning);
    }

    @Test
    public void newAccountRegistersFromSignInAndReachesTheTabs_takenEmailIsMarked() throws Exception {
        String email = "r" + System.nanoTime() + "@example.com";
        RegisterActivity register = openFromSignIn();
        submit(register, email, "secret1");

        // A successful register finishes the screen and starts the main tabs.
        assertTrue(register.isFinishing());
        assertEquals(MAIN_TABS, shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The session now holds the new account's id and token.
        String userId = UserSession.getInstance(null).userId;
        assertNotNull(userId);
        assertNotNull(UserSession.getInstance(null).token);

        // the new account signs in with its password
        UserSession.getInstance(null).token = null;
        // The token from registering has just been cleared, so this sign-in begins without it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);
        assertEquals(MAIN_TABS, shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The same user id shows that the sign-in reached the account just registered.
        assertEquals(userId, UserSession.getInstance(null).userId);

        // the same email again: the server refuses (11) and the email field says so
        RegisterActivity again = openFromSignIn();
        submit(again, email, "secret1");
        // A refusal keeps the register screen open.
        assertFalse(again.isFinishing());
        // The error sits on the email field, as the error_mail_has string.
        assertEquals(again.getString(R.string.error_mail_has),
                String.valueOf(((EditText) again.findViewById(R.id.register_email_edit)).getError()));
    }

    @Test
    public void signInFromSignedOutGivesTheImProfileTheAccountsName() throws Exception {
        String email = "n" + System.nanoTime() + "@example.com";
        // Creates the account directly in the server state, with the name Nameful.
        TestServer.start().state.create(email, "secret1", "Nameful");
        // Both names are cleared, so only this sign-in can supply the one checked below.
        UserSession.getInstance(null).name = null;
        com.braberio.libim.ImManager.Companion.setMLoginUserName("");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);
        // The IM layer's login name must equal the account's name on the server.
        assertEquals("Nameful", com.braberio.libim.ImManager.Companion.getLoginUserName());
    }
}
