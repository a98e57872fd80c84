/*
 * Creates and signs in a fresh account on the test server, copies its id and token into
 * UserSession, and opens BankCardBindActivity with a real name extra. It then submits a rejected
 * card number and an accepted one. Requests finish off the main thread, so waitUntil polls for the
 * visible result, and the server's copy of the account profile shows whether a card was stored.
 */
package com.braberio.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Binding the bank card incomes are paid to: a wrong number shows the server's reason; a right one binds and asks for the ID pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineBankCardBindTest {

    /**
     * Polls up to 300 times with 10 ms sleeps, about 3 s, idling the main looper each time so
     * posted callbacks such as toasts run. On timeout it returns quietly and leaves the next
     * assertion to fail.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bindsOnlyAValidCard() throws Exception {
        StubServer server = TestServer.start();
        // The nanoTime suffix keeps the address unique, since one server and its state serve every
        // test in the JVM.
        State.Account a = server.state.create("bank" + System.nanoTime() + "@example.com", "secret", "bank");
        server.state.signIn(a, null);
        // The session fields are set directly, so the screen's requests go out as this account.
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;

        BankCardBindActivity activity = Robolectric.buildActivity(BankCardBindActivity.class,
                new android.content.Intent(Application.getInstance(), BankCardBindActivity.class).putExtra("param_real_name", "张三"))
                .create().start().visible().get();
        EditText card = activity.findViewById(R.id.et_card_number);
        ((EditText) activity.findViewById(R.id.et_bank_phone)).setText("13800000000");

        // Differs from the accepted number only in its last digit. The server's reason comes back
        // as the toast text.
        card.setText("4111 1111 1111 1112");
        activity.findViewById(R.id.tv_bind_submit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("银行卡号有误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No bankStatus on the profile shows the refused attempt stored nothing.
        assertFalse(a.profile.has("bankStatus"));

        card.setText("4111 1111 1111 1111");
        activity.findViewById(R.id.tv_bind_submit).performClick();
        waitUntil(activity::isFinishing);
        // The number is stored with its spaces removed, and the screen finishes by starting
        // IDPicUploadActivity.
        assertEquals("4111111111111111", a.profile.get("bankId").getAsString());
        assertEquals(IDPicUploadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
