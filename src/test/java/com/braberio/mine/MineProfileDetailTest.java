/*
 * Checks a profile's detail page, opened from UserProfileActivity's more-info link. openDetail
 * sets the viewer's session, builds the profile from ProfileIntents' intent for the viewed user,
 * waits until the loaded name shows, clicks more info and builds the detail page, then waits until
 * it shows the viewed user's id. Whether the viewer and the viewed user are the same account
 * decides whether the edit link is shown and where it leads.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.InfoEditAdvancedNewActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.mine.detail.BraberioProfileDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** A profile's "more info" opens its detail page: the user's ID, sign and answered questions; one's own page edits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineProfileDetailTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * me owns the session and user is the profile opened; passing the same account for both gives
     * one's own page.
     */
    private static BraberioProfileDetailActivity openDetail(State.Account me, State.Account user) throws Exception {
        UserSession.getInstance(null).userId = me.id;
        UserSession.getInstance(null).token = me.token;
        Intent open = ProfileIntents.profileIntent(Application.getInstance(), user.id);
        UserProfileActivity profile = (UserProfileActivity) Robolectric.buildActivity(UserProfileActivity.class, open).create().start().visible().get();
        // the head's listeners are bound with the loaded profile, not with its placeholder
        waitUntil(() -> user.name().equals(text(profile, R.id.tv_profile_name)));
        profile.findViewById(R.id.tv_profile_more_info).performClick();
        Intent detail = shadowOf(profile).getNextStartedActivity();
        assertEquals(BraberioProfileDetailActivity.class.getName(), detail.getComponent().getClassName());
        BraberioProfileDetailActivity page = Robolectric.buildActivity(BraberioProfileDetailActivity.class, detail).setup().get();
        // The id text is filled only after the detail data arrives, so this wait marks the page as
        // loaded before anything is asserted.
        waitUntil(() -> user.id.equals(text(page, R.id.text_id_value)));
        return page;
    }

    @Test
    public void anotherUsersDetailShowsTheirAnswers() throws Exception {
        StubServer server = TestServer.start();
        State.Account other = server.state.create("detail" + System.nanoTime() + "@example.com", "secret", "detail");
        other.profile.addProperty("sign", "hello there");
        JsonObject answer = new JsonObject();
        // Index 1 is expected to show as entry 0 of info_questions, per the assertion below, so
        // stored indexes count from one.
        answer.addProperty("index", "1");
        answer.addProperty("value", "hiking");
        JsonArray answers = new JsonArray();
        answers.add(answer);
        other.profile.add("visitInfoList", answers);
        // The viewer is the only account signed in; the viewed account never needs a session.
        State.Account me = server.state.create("viewer" + System.nanoTime() + "@example.com", "secret", "viewer");
        server.state.signIn(me, null);

        BraberioProfileDetailActivity page = openDetail(me, other);
        assertEquals("hello there", text(page, R.id.text_sign_value));
        // Another user's page hides the edit link.
        assertEquals(View.GONE, page.findViewById(R.id.tvEditInfo).getVisibility());
        ViewGroup qa = page.findViewById(R.id.ll_qa_parent);
        // One stored answer gives exactly one question row.
        assertEquals(1, qa.getChildCount());
        assertEquals(page.getResources().getStringArray(R.array.info_questions)[0],
                ((TextView) qa.getChildAt(0).findViewById(R.id.text_question)).getText().toString());
        assertEquals("hiking", ((TextView) qa.getChildAt(0).findViewById(R.id.text_answer)).getText().toString());
    }

    @Test
    public void ownDetailOpensTheEditor() throws Exception {
        StubServer server = TestServer.start();
        State.Account me = server.state.create("own" + System.nanoTime() + "@example.com", "secret", "own");
        server.state.signIn(me, null);
        BraberioProfileDetailActivity page = openDetail(me, me);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvEditInfo).getVisibility());
        page.findViewById(R.id.tvEditInfo).performClick();
        assertEquals(InfoEditAdvancedNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
