/*
 * Walks the last step of the older sign-up screen on a signed-in stub-server account. An empty
 * name is refused with a toast; then a name, an identity radio and three wheel popups are filled
 * in, each popup closed through confirmPopup. After next is pressed the test drains the main
 * looper until the screen finishes, then checks that the main tabs were started and that the
 * server profile and the session hold the picked values.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** The old sign-up's last step (RegisterConditionActivity): name, identity, birthday, area and state picked on its wheels go to the server (registerInfo), then the main tabs open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineOldSignUpTest {

    /** Confirms the wheel popup shown last. */
    private static void confirmPopup() {
        WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's window-manager shadow keeps every view added to the window; the last one
        // is the popup opened most recently, so each popup must be confirmed before the next one
        // opens.
        List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        views.get(views.size() - 1).findViewById(R.id.wheel_confirm).performClick();
    }

    @Test
    public void conditionsPickedOnTheWheelsReachTheProfile() throws Exception {
        StubServer server = TestServer.start();
        // Created with no name, so a name in the profile afterwards can only have come from this
        // screen.
        State.Account a = server.state.create("old" + System.nanoTime() + "@example.com", "secret", null);
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        RegisterConditionActivity condition = Robolectric.buildActivity(RegisterConditionActivity.class,
                new Intent(Application.getInstance(), RegisterConditionActivity.class).putExtra("registerFlag", 1)).setup().get();

        // Pressing next while the name is still empty must be refused with the nickname-rule
        // toast.
        condition.findViewById(R.id.register_next).performClick();
        assertEquals("昵称只支持汉字、数字和字母的组合", ShadowToast.getTextOfLatestToast());
        ((TextView) condition.findViewById(R.id.register_name_edit)).setText("小雨");
        ((RadioGroup) condition.findViewById(R.id.register_sexual)).check(R.id.register_sexual_p);
        condition.findViewById(R.id.register_age).performClick();
        confirmPopup(); // the date wheel opens on 1996-01-01
        // startsWith leaves room for anything shown after the date and the sign.
        assertTrue(((TextView) condition.findViewById(R.id.register_age_result)).getText().toString().startsWith("1996-1-1 摩羯座"));
        condition.findViewById(R.id.register_location).performClick();
        confirmPopup(); // 北京市 东城区
        condition.findViewById(R.id.register_state).performClick();
        confirmPopup(); // 单身
        assertEquals("单身", ((TextView) condition.findViewById(R.id.register_state_result)).getText().toString());

        condition.findViewById(R.id.register_next).performClick();
        // Up to 300 rounds of 10 ms, each draining the main looper so the registerInfo reply and
        // the screen's finish are delivered.
        for (int i = 0; i < 300 && !condition.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(BrabeRioTabActivity.class.getName(), shadowOf(condition).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小雨", a.profile.get("userName").getAsString());
        // The register_sexual_p radio is stored as 2.
        assertEquals(2, a.profile.get("sexual").getAsInt());
        assertEquals("东城区", a.profile.get("city").getAsString());
        assertEquals("1", a.profile.get("state").getAsString());
        // Month 0 is January, so this is midnight of 1996-01-01 in the JVM's default time zone,
        // the date wheel's starting value.
        assertEquals(new java.util.GregorianCalendar(1996, 0, 1).getTimeInMillis(), a.profile.get("birthday").getAsLong());
        assertEquals("小雨", UserSession.getInstance(null).name);
    }
}
