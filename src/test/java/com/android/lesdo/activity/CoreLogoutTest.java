/*
 * Signs an account into the stub server and clears the member VIP info, then presses logout in the
 * advanced settings. The test checks three things: the settings screen finishes, the next started
 * activity is MainActivity with FLAG_ACTIVITY_CLEAR_TASK, and the stored token is now empty.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.braberio.activity.MainActivity;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/** Logout from the settings, the first thing the user does after signing in, reaches the signed-out entry. */
@RunWith(RobolectricTestRunner.class)
public class CoreLogoutTest {

    @Test
    public void firstLogoutAfterSignInReachesTheSignedOutEntry() {
        StubServer server = TestServer.start();
        State.Account account = server.state.create("logout" + System.nanoTime() + "@example.com", "secret1", "Logout");
        server.state.signIn(account, "logout-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;
        session.saveToLocal();
        MemberInfoUtil.getInstance().setMemberVipInfo(null); // no member page or room has loaded it yet

        SettingAdvancedActivity settings = Robolectric.buildActivity(SettingAdvancedActivity.class).setup().get();
        settings.findViewById(R.id.rel_setting_loginout).performClick();

        assertTrue(settings.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TASK tests that bit alone, so any other flags set on
        // the intent do not affect the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Reading the session again through getInstance shows that logout replaced the shared
        // token with an empty string rather than leaving the signed-in value.
        assertEquals("", UserSession.getInstance(null).token);
    }
}
