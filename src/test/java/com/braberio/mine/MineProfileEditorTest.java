/*
 * Checks the profile editor against the TestServer stub. Each test creates and signs in a fresh
 * account, opens MineTabActivity, waits for the name to load, and follows the edit-progress link
 * into InfoEditAdvancedNewActivity. The first test checks that every field row starts the expected
 * screen and that each screen shows a layout. The second saves a signature, a birthday and a tag,
 * reopens the editor to see them and the new completion percentage, then pauses and resumes the
 * mine tab to see age, sign, signature and follow counts refreshed. waitUntil carries the
 * asynchronous loading, and text() reads views without failing when they are missing.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.InfoEditAdvancedNewActivity;
import com.android.lesdo.activity.SetUserBirthdaySaveActivity;
import com.android.lesdo.activity.SetUserTagActivity;
import com.android.lesdo.activity.SignEditActivity;
import com.android.lesdo.login.ui.SetUserBirthdayActivity;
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

/** The profile editor opens from one's own profile, shows the profile and opens each field's screen; what it saves shows when reopened, and on the mine tab come back to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineProfileEditorTest {

    /**
     * Polls up to 300 times, sleeping 10 ms and idling the main looper each round, which gives
     * about 3 s of sleep in total. It returns quietly on timeout, so the assertion that follows
     * reports the failure.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returns null when the view is not in the layout, so equality checks inside waitUntil
        // stay false instead of throwing.
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void editorOpensFromProfileAndEachFieldScreenFromIt() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("editor" + System.nanoTime() + "@example.com", "secret", "editor");
        // The seeded height of 170 should appear in the editor as "170cm".
        a.profile.addProperty("height", 170);
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;

        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // The profile loads asynchronously, so the click waits until the name is shown.
        waitUntil(() -> "editor".equals(text(tab, R.id.tv_profile_name)));
        tab.findViewById(R.id.tv_edit_progress).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(InfoEditAdvancedNewActivity.class.getName(), open.getComponent().getClassName());

        InfoEditAdvancedNewActivity editor = Robolectric.buildActivity(InfoEditAdvancedNewActivity.class, open).setup().get();
        waitUntil(() -> "editor".equals(text(editor, R.id.etNikeName)));
        assertEquals("editor", text(editor, R.id.etNikeName));
        assertEquals("170cm", text(editor, R.id.etHeight));

        // Each row pairs a clickable row id with the class name of the screen it must start.
        // Several rows share ProfileInfoEditStatusActivity or SetUserHWActivity, so only the
        // target class is checked, not what distinguishes those rows.
        Object[][] rows = {
                {R.id.llNikeName, "com.android.lesdo.activity.UserNameEditActivity"},
                {R.id.llBrithday, "com.android.lesdo.activity.SetUserBirthdaySaveActivity"},
                {R.id.llSexual, "com.android.lesdo.activity.SetUserSexualSaveActivity"},
                {R.id.llSign, "com.android.lesdo.activity.SignEditActivity"},
                {R.id.llQuest, "com.android.lesdo.activity.SetUserQuestActivity"},
                {R.id.llTags, "com.android.lesdo.activity.SetUserTagActivity"},
                {R.id.llQA, "com.android.lesdo.activity.SetUserQAActivity"},
                {R.id.llFriendsType, "com.android.braberio.activity.ProfileInfoEditStatusActivity"},
                {R.id.llFindRole, "com.android.braberio.activity.ProfileInfoEditStatusActivity"},
                {R.id.llStatus, "com.android.braberio.activity.ProfileInfoEditStatusActivity"},
                {R.id.llOutStatus, "com.android.braberio.activity.ProfileInfoEditStatusActivity"},
                {R.id.llBloodType, "com.android.braberio.activity.ProfileInfoEditStatusActivity"},
                {R.id.llProfession, "com.android.braberio.activity.ProfileInfoEditStatusActivity"},
                {R.id.llAddress, "com.android.lesdo.activity.SetUserHWActivity"},
                {R.id.llHeight, "com.android.lesdo.activity.SetUserHWActivity"},
                {R.id.llWeight, "com.android.lesdo.activity.SetUserHWActivity"},
        };
        for (Object[] row : rows) {
            editor.findViewById((Integer) row[0]).performClick();
            // Each click starts one intent, popped here, so every iteration reads the intent from
            // its own row.
            Intent field = shadowOf(editor).getNextStartedActivity();
            assertNotNull(String.valueOf(row[1]), field);
            assertEquals(row[1], field.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName((String) row[1]);
            Activity shown = Robolectric.buildActivity(screen, field).create().start().visible().get();
            android.view.ViewGroup content = shown.findViewById(android.R.id.content);
            // Exactly one child under android.R.id.content shows that the screen set its content
            // view.
            assertEquals(String.valueOf(row[1]), 1, content.getChildCount());
            // When the intent carries a "title" extra, the opened screen must show that text in
            // title_text.
            if (field.hasExtra("title")) assertEquals(field.getStringExtra("title"), text(shown, R.id.title_text));
        }
    }

    @Test
    public void signatureBirthdayAndTagsShowAfterReopening() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("reopen" + System.nanoTime() + "@example.com", "secret", "reopen");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        // The controller is kept so the tab can later be paused and resumed to reload.
        org.robolectric.android.controller.ActivityController<MineTabActivity> host = Robolectric.buildActivity(MineTabActivity.class).setup();
        MineTabActivity tab = host.get();
        waitUntil(() -> "reopen".equals(text(tab, R.id.tv_profile_name)));
        tab.findViewById(R.id.tv_edit_progress).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        InfoEditAdvancedNewActivity editor = Robolectric.buildActivity(InfoEditAdvancedNewActivity.class, open).setup().get();
        waitUntil(() -> "reopen".equals(text(editor, R.id.etNikeName)));
        assertEquals("6%", text(editor, R.id.text_progress)); // the name: 1 of the 16 fields the editor fills

        editor.findViewById(R.id.llSign).performClick();
        SignEditActivity sign = Robolectric.buildActivity(SignEditActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((TextView) sign.findViewById(R.id.sign_text)).setText("hello there");
        sign.findViewById(R.id.title_bar_btn_right_submit).performClick();
        waitUntil(sign::isFinishing);
        // The signature is checked on the server's profile, confirming the save reached the server
        // before the screen finished.
        assertEquals("hello there", a.profile.get("sign").getAsString());

        editor.findViewById(R.id.llBrithday).performClick();
        SetUserBirthdaySaveActivity birthday = Robolectric.buildActivity(SetUserBirthdaySaveActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((DatePicker) birthday.findViewById(R.id.datePicker)).updateDate(1995, 2, 21);
        birthday.findViewById(R.id.title_save_text).performClick();
        waitUntil(birthday::isFinishing);

        editor.findViewById(R.id.llTags).performClick();
        SetUserTagActivity tags = Robolectric.buildActivity(SetUserTagActivity.class, shadowOf(editor).getNextStartedActivity()).create().start().visible().get();
        ListView list = tags.findViewById(R.id.lv_tags);
        // The test waits for more than one tag so that position 1 exists before it is checked.
        waitUntil(() -> list.getCount() > 1);
        list.setItemChecked(1, true);
        tags.findViewById(R.id.title_save_text).performClick();
        waitUntil(tags::isFinishing);

        // The same `open` intent builds a fresh editor, which loads the profile again from the
        // server.
        InfoEditAdvancedNewActivity again = Robolectric.buildActivity(InfoEditAdvancedNewActivity.class, open).setup().get();
        waitUntil(() -> "hello there".equals(text(again, R.id.etSign)));
        assertEquals("hello there", text(again, R.id.etSign));
        assertEquals("1995-03-21 白羊座", text(again, R.id.etBirthday));
        // With a tag saved, the tag flowLayout shows and the empty-tags title is hidden.
        assertEquals(View.VISIBLE, again.findViewById(R.id.flowLayout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tvTagTitle).getVisibility());
        // Four of the 16 fields are now filled (name, signature, birthday, tag): 4 / 16 = 25%.
        assertEquals("25%", text(again, R.id.text_progress));

        // meanwhile another user follows, is followed and likes; the mine tab, come back to, shows all as it is now
        State.Account fan = server.state.create("fan" + System.nanoTime() + "@example.com", "secret", "fan");
        // The fan follows the account, the account follows the fan and the fan likes it, so each
        // of the three counters should read 1.
        fan.follows.add(a.id);
        a.follows.add(fan.id);
        server.state.liked(a, fan);
        // Pausing and resuming the tab kept from earlier makes it show the profile as it is now.
        host.pause().resume();
        // The expected age comes from the same ageOn with today's date, so the assertion holds
        // whatever day the test runs.
        int age = SetUserBirthdayActivity.ageOn(new java.util.GregorianCalendar(1995, 2, 21).getTime(), new java.util.Date());
        waitUntil(() -> attributes(tab).contains(age + "岁"));
        assertTrue(attributes(tab).toString(), attributes(tab).contains(age + "岁"));
        assertTrue(attributes(tab).toString(), attributes(tab).contains("白羊座"));
        assertEquals("hello there", text(tab, R.id.tv_profile_desc));
        // The tab's progress text is a label followed by the same 25% the editor showed.
        assertEquals("资料完成度25%", text(tab, R.id.tv_edit_progress));
        // Each counter view (attention, fans, like) holds its number in a child tv_data_number.
        for (int count : new int[]{R.id.udv_attention, R.id.udv_fans, R.id.udv_like}) {
            assertEquals("1", ((TextView) tab.findViewById(count).findViewById(R.id.tv_data_number)).getText().toString());
        }
    }

    /** The words under the name on one's profile (age, sexuality, sign, ...). */
    private static java.util.List<String> attributes(Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.view.ViewGroup flow = a.findViewById(R.id.flow_profile_attribute);
        // A missing flow_profile_attribute gives an empty list. Each child is read as a TextView
        // in display order.
        for (int i = 0; flow != null && i < flow.getChildCount(); i++) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        return out;
    }
}
