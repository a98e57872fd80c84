/*
 * Robolectric tests drive the mine tab and another user's profile page against a stub server that
 * TestServer starts. Each test signs a fresh account in on the server and copies its id and token
 * into the UserSession singleton, so the screens' requests act for that account. It then builds
 * the activity and polls the main looper until the profile, which loads asynchronously, is on
 * screen, before asserting on views, on started intents and on the server's State. The follow test
 * works across two page instances, so the second one must read back from the server what the first
 * one wrote.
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
import android.widget.TextView;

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

/** The mine tab shows one's own profile with its menu, the add-avatar entry (no picture yet) and customer service; another user's profile follows that user, and both profiles count the follow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineProfileTest {

    /**
     * Polls up to 300 times, sleeping 10 ms and draining the main looper on each pass, so
     * responses posted back to the main thread get run. After about 3 seconds it returns without
     * complaint, and the assertion that follows reports any failure.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns null instead of throwing when the view is missing, so waitUntil conditions simply
     * stay false until the layout holds the view.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * The email joins the name with nanoTime, so accounts from repeated tests on the same server
     * never collide. The display name is the bare name, which the tests then wait for in the
     * profile title.
     */
    private static State.Account signIn(StubServer server, String name) {
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        return a;
    }

    @Test
    public void mineTabShowsOwnProfileAndItsMenu() throws Exception {
        StubServer server = TestServer.start();
        signIn(server, "owner");
        MineTabActivity activity = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // The profile name is filled in only after the server answers, so the test waits for it
        // before checking any view.
        waitUntil(() -> "owner".equals(text(activity, R.id.tv_profile_name)));
        assertEquals("owner", text(activity, R.id.tv_profile_name));
        // On one's own profile the follow button is hidden. The guest test checks the reverse,
        // where the menu icon is hidden instead.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_profile_focus).getVisibility());
        // no picture yet: the avatar offers to add one
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_avatar_add).getVisibility());
        activity.findViewById(R.id.iv_avatar_add).performClick();
        // The tip dialog may not appear. If it is showing, confirming it starts the album screen;
        // if not, the click started the album directly. Either way the next started activity is
        // the one checked.
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog(); // the upload tip, where it comes before the album
        if (tip != null && tip.isShowing()) tip.findViewById(R.id.text_confirm).performClick();
        assertEquals("com.android.lesdo.activity.AlbumHeaderActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.iv_profile_menu).performClick();
        // The drawer's entries can be clicked only after the looper has run the open.
        shadowOf(Looper.getMainLooper()).idle();
        View setting = activity.findViewById(R.id.cl_drawer_setting);
        assertNotNull(setting);
        setting.performClick();
        assertEquals("com.android.lesdo.activity.SettingAdvancedActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensCustomerService() throws Exception {
        StubServer server = TestServer.start();
        // The account is kept so the test can look for its id in the customer-service dialog's
        // message.
        State.Account a = signIn(server, "helpme");
        MineTabActivity activity = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        waitUntil(() -> "helpme".equals(text(activity, R.id.tv_profile_name)));
        activity.findViewById(R.id.iv_profile_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cl_drawer_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog chat = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(chat);
        assertTrue(chat.isShowing());
        // The message also serves as the assertion's failure text, so a mismatch shows what the
        // dialog actually said.
        assertTrue(shadowOf(chat).getMessage().toString(), shadowOf(chat).getMessage().toString().contains(a.id));
    }

    @Test
    public void guestProfileFollowsItsUser() throws Exception {
        StubServer server = TestServer.start();
        State.Account other = server.state.create("guest" + System.nanoTime() + "@example.com", "secret", "guest");
        // The viewer signs in after the guest account is created, so the session belongs to the
        // viewer and the page opens as someone else's profile.
        State.Account me = signIn(server, "viewer");
        // The profile is opened through the same intent builder the app uses, with the guest's id.
        Intent open = ProfileIntents.profileIntent(Application.getInstance(), other.id);
        UserProfileActivity activity = (UserProfileActivity) Robolectric.buildActivity(UserProfileActivity.class, open).create().start().visible().get();
        waitUntil(() -> "guest".equals(text(activity, R.id.tv_profile_name)));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_profile_menu).getVisibility());

        activity.findViewById(R.id.tv_profile_focus).performClick();
        // Waits for both the server's follow list and the button's selected state, because the
        // click updates them at different moments.
        waitUntil(() -> me.follows.contains(other.id) && activity.findViewById(R.id.tv_profile_focus).isSelected());
        assertTrue(me.follows.contains(other.id));
        // The label the follow button shows once the user is followed.
        assertEquals("已关注", text(activity, R.id.tv_profile_focus));

        // reopened, the guest's profile still shows the follow and counts the fan; one's own profile counts the follow
        UserProfileActivity again = (UserProfileActivity) Robolectric.buildActivity(UserProfileActivity.class, open).create().start().visible().get();
        // A new page built from the same intent re-reads from the server. A fan count of 1 proves
        // the follow was stored against the guest.
        waitUntil(() -> "1".equals(count(again, R.id.udv_fans)));
        assertEquals("已关注", text(again, R.id.tv_profile_focus));
        assertEquals("1", count(again, R.id.udv_fans));
        // The guest follows no one, so its own follow count stays 0.
        assertEquals("0", count(again, R.id.udv_attention));
        // One's own profile, opened afresh, now counts one followed user and no fans.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        waitUntil(() -> "1".equals(count(mine, R.id.udv_attention)));
        assertEquals("1", count(mine, R.id.udv_attention));
        assertEquals("0", count(mine, R.id.udv_fans));
    }

    /**
     * Each count is a compound view whose number sits in tv_data_number. Returns null when the
     * compound view is missing, so polling keeps going until it appears.
     */
    private static String count(Activity a, int dataView) {
        View v = a.findViewById(dataView);
        return v == null ? null : ((TextView) v.findViewById(R.id.tv_data_number)).getText().toString();
    }

    @Test
    public void recreatedProfilesHoldOneProfilePage() throws Exception {
        StubServer server = TestServer.start();
        State.Account other = server.state.create("again" + System.nanoTime() + "@example.com", "secret", "again");
        signIn(server, "recreated");
        // setup() takes the activity all the way to resumed before recreate() is called.
        org.robolectric.android.controller.ActivityController<MineTabActivity> tab = Robolectric.buildActivity(MineTabActivity.class).setup();
        org.robolectric.android.controller.ActivityController<UserProfileActivity> guest = Robolectric.buildActivity(UserProfileActivity.class,
                ProfileIntents.profileIntent(Application.getInstance(), other.id)).setup();
        // After both activities are recreated, each host must hold exactly one
        // UserProfileFragment. This means the fragment restored from saved state is not joined by
        // a second one added during onCreate.
        tab.recreate();
        guest.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1L, tab.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserProfileFragment).count());
        assertEquals(1L, guest.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserProfileFragment).count());
    }
}
