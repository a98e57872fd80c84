/*
 * Checks the user lists and the profile's moments against the test server. Each account is created
 * and signed in on the server, and `useSession` copies its id, token and device id into the shared
 * UserSession so that the app acts as that user. One user then acts through the app, the session
 * switches to the other user, and `listed` opens SociallistActivity to read the first name on a
 * tab.
 */
package com.android.lesdo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.SociallistActivity;
import com.android.lesdo.data.CreateTrendsCardRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.braberio.mine.ProfileIntents;
import com.braberio.mine.UserProfileActivity;
import com.braberio.mine.mvp.UserProfilePresenter;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/**
 * The user lists and the profile's moments against the backend stand-in: a follow made through the app
 * shows in the followed user's fans list; a visited profile shows its owner's moments, and the visit
 * shows in the owner's visitors list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerRelationsTest {

    /**
     * Polls up to 300 times at 20 ms, running the main looper each time. It then asserts the
     * condition, so a timeout fails here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the server", done.getAsBoolean());
    }

    private static State.Account account(StubServer server, String name) {
        // The server-side sign-in fills in the token and device id that useSession later copies.
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        return a;
    }

    private static void useSession(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = a.deviceId;
    }

    /** The names SociallistActivity lists for the signed-in user's list of this tab. */
    private static String listed(int tab) throws InterruptedException {
        Intent open = new Intent(Application.getInstance(), SociallistActivity.class).putExtra("tab", tab);
        SociallistActivity screen = Robolectric.buildActivity(SociallistActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lv_social_list);
        await(() -> list.getAdapter().getCount() > 0);
        return ((DataItem) list.getAdapter().getItem(0)).mBaseInfo.name;
    }

    /**
     * Depth-first search of the view tree for a shown TextView whose text matches exactly; hidden
     * views do not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void followThroughTheAppShowsInTheFansList() throws Exception {
        StubServer server = TestServer.start();
        State.Account idol = account(server, "idol");
        State.Account fan = account(server, "fan");
        useSession(fan);
        AtomicBoolean followed = new AtomicBoolean();
        // Sent as the fan. The error callback is left empty, so a failed action only shows up as
        // the await timing out.
        UserProfilePresenter.ActionHelper.sendAction(Application.getInstance(), 1, idol.id, null, null,
                new UserProfilePresenter.ActionListener() {
                    @Override
                    public void onActionSuccess() {
                        followed.set(true);
                    }

                    @Override
                    public void onActionError(String error) {
                    }
                });
        await(followed::get);

        // Switching to the followed user makes the fans list load for that account.
        useSession(idol);
        assertEquals("fan", listed(2));
    }

    @Test
    public void visitedProfileShowsItsMomentsAndTheVisitor() throws Exception {
        StubServer server = TestServer.start();
        State.Account poster = account(server, "poster");
        State.Account viewer = account(server, "viewer");
        useSession(poster);
        String text = "moment " + System.nanoTime();
        // Blocks until the post is saved, so the moment exists before the viewer opens the
        // profile.
        RetrofitService.getInstance().getSocialAPI()
                .createSocial(new CreateTrendsCardRequest(text, Collections.<String>emptyList(), "0", "0", ""))
                .toBlocking().first();

        useSession(viewer);
        Intent open = ProfileIntents.profileIntent(Application.getInstance(), poster.id);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, open).create().start().visible().get();
        View root = profile.getWindow().getDecorView();
        // The moment may appear anywhere in the window, so the whole decor view is searched.
        await(() -> shows(root, text));

        // Opening the profile as the viewer is the visit, and it should show in the poster's
        // visitors list.
        useSession(poster);
        assertEquals("viewer", listed(6));
    }
}
