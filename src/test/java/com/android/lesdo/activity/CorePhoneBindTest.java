/*
 * Drives ThirdVerificationActivity against the stub server. It asks for a code for a generated
 * phone and reads the code the server stored, then submits a wrong code followed by the right one.
 * Before and after, it checks the bind state reported by
 * CheckUserInfoFragment.requestPhoneValidation. A second test toggles password visibility with the
 * eye button. Replies are asynchronous, so await polls with looper idling under a 15 s limit, and
 * validation turns the callback into a blocking call.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.net2x.response.PhoneValidation;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.user.fragment.CheckUserInfoFragment;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/** The phone bind (ThirdVerificationActivity): the code the server sent binds the phone, another is refused with its reason. */
@RunWith(RobolectricTestRunner.class)
public class CorePhoneBindTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * requestPhoneValidation takes a Kotlin function, so the lambda returns kotlin.Unit.INSTANCE.
     * The AtomicReference carries the answer from the callback to the waiting test thread, and the
     * wait ends on the first non-null answer.
     */
    private static PhoneValidation validation() throws InterruptedException {
        AtomicReference<PhoneValidation> answer = new AtomicReference<>();
        CheckUserInfoFragment.requestPhoneValidation(v -> {
            answer.set(v);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Fills only the code field and presses commit; the phone and password fields keep whatever
     * the caller entered earlier.
     */
    private static void submit(ThirdVerificationActivity verify, String code) {
        ((TextView) verify.findViewById(R.id.et_verification_code)).setText(code);
        verify.findViewById(R.id.tv_set_over_commit).performClick();
    }

    @Test
    public void wrongCodeIsRefusedAndTheSentOneBindsThePhone() throws Exception {
        StubServer server = TestServer.start();
        State.Account account = server.state.create("bind" + System.nanoTime() + "@example.com", "secret1", "Bind");
        server.state.signIn(account, "bind-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;
        session.saveToLocal();
        // Takes nanoTime modulo 100000000 and zero-pads it to eight digits after 139, which gives
        // an 11-digit number. For example, 1234567 becomes 13901234567, so each run binds a phone
        // no earlier run used.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
        // The new account starts unbound, with isBind equal to 0.
        assertEquals(0, validation().isBind());

        ThirdVerificationActivity verify = Robolectric.buildActivity(ThirdVerificationActivity.class).setup().get();
        ((TextView) verify.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) verify.findViewById(R.id.et_password)).setText("abc123");
        verify.findViewById(R.id.ctv_send_code).performClick();
        // An entry in securityCodes keyed by this phone shows the send request reached the server,
        // and it holds the code the server issued.
        await(() -> server.state.securityCodes.containsKey(phone));
        String sent = server.state.securityCodes.get(phone);

        // Picks a code that is certain to differ from the sent one: 111111 if the server sent
        // 000000, otherwise 000000.
        submit(verify, sent.equals("000000") ? "111111" : "000000");
        // Once the refusal toast appears, the screen must still be open and the server must still
        // report the account as unbound.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        assertEquals(0, validation().isBind());

        submit(verify, sent);
        // The right code finishes the screen. The session's phone number and isBind 1 then show
        // that the bind reached both the client and the server.
        await(verify::isFinishing);
        assertEquals(phone, UserSession.getInstance(null).phoneNum);
        assertEquals(1, validation().isBind());
    }

    @Test
    public void theEyeShowsThePasswordAndHidesItAgain() {
        ThirdVerificationActivity verify = Robolectric.buildActivity(ThirdVerificationActivity.class).setup().get();
        TextView password = verify.findViewById(R.id.et_password);
        password.setText("abc123");
        verify.findViewById(R.id.iv_set_password_visible).performClick();
        // TYPE_MASK_VARIATION isolates the variation bits, so the check ignores TYPE_CLASS_TEXT
        // and any flags set on the field.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        verify.findViewById(R.id.iv_set_password_visible).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }
}
