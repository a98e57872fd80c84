/*
 * Records two visits to the signed-in user's profile in a set order, opens the visitor list
 * directly, and checks the row order. It then checks that a row click starts the profile screen
 * for that visitor. hasText matches rows by the visitors' nicknames.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubserver.State;

/** The visitors' list shows who looked at one's profile, newest first; a row opens that user's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityVisitorsTest {

    @Test
    public void theVisitorsListShowsWhoCameAndOpensTheirProfile() throws Exception {
        State.Account me = CommunityTestSupport.signIn();
        State state = TestServer.start().state;
        State.Account first = state.create("v1" + System.nanoTime() + "@example.com", "secret", "先来的");
        State.Account last = state.create("v2" + System.nanoTime() + "@example.com", "secret", "后来的");
        // Both visits are recorded under the state's lock; the 2 ms sleep keeps their touch times
        // apart, so "后来的" is strictly newer and must be row 0.
        synchronized (state) {
            State.touch(me.visitors, first.id);
            Thread.sleep(2);
            State.touch(me.visitors, last.id);
        }

        // nothing in the app starts the list yet (VisitorListActivity.start has no caller)
        VisitorListActivity list = Robolectric.buildActivity(VisitorListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvVisitor);
        // Waiting for exactly two children assumes the freshly created account has no other
        // visitors.
        await(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        assertTrue(hasText(rows.getChildAt(0), "后来的"));
        assertTrue(hasText(rows.getChildAt(1), "先来的"));

        rows.getChildAt(0).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        // The started intent carries the clicked visitor's id under "params_target_id".
        assertEquals(last.id, profile.getStringExtra("params_target_id"));
    }

    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
