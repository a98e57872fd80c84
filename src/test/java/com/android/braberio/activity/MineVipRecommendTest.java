/*
 * Checks the follow recommendations shown after sign-up, using the stub server. One account is
 * given three followers so that it counts as popular, and the last follower created is the newest
 * account. A fresh signed-in user opens the screen, where recommended rows come pre-ticked. The
 * test unticks the popular account and presses complete, and the stub must then show a follow of
 * the newest account but none of the popular one.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The recommendations after sign-up (VipUserRecommendActivity): popular and new users, picked to follow; the ones left picked are followed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineVipRecommendTest {

    /**
     * Polls up to 300 times at 10 ms, idling the main looper each round; it gives up after about 3
     * seconds without failing.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theUsersLeftPickedAreFollowed() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account popular = server.state.create("pop" + n + "@example.com", "secret", "popular" + n);
        State.Account fan = null;
        // Three fans each follow popular; after the loop, fan holds the third and last-created
        // fan.
        for (int i = 0; i < 3; i++) {
            fan = server.state.create("fan" + i + "_" + n + "@example.com", "secret", "fan" + i + "_" + n);
            fan.follows.add(popular.id);
        }
        State.Account newest = fan;
        State.Account me = server.state.create("rec" + n + "@example.com", "secret", "newbie" + n);
        server.state.signIn(me, null);
        UserSession.getInstance(null).userId = me.id;
        UserSession.getInstance(null).token = me.token;
        VipUserRecommendActivity activity = Robolectric.buildActivity(VipUserRecommendActivity.class).setup().get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // More than 3 items means both the popular and the new sections have loaded, headers
        // included.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        // The RecyclerView creates row views only once it is laid out; a 10000-pixel height lets
        // every row fit, so all of them exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // the popular user is offered among the popular ones; untick it
        CheckBox popularBox = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows that are not LinearLayouts, such as section headers, are skipped.
            if (!(list.getChildAt(i) instanceof LinearLayout)) continue;
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // A row's child 0 is a LinearLayout whose first child is the name text; child 1 is the
            // row's checkbox.
            if (("popular" + n).equals(((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(0)).getText().toString())) {
                popularBox = (CheckBox) row.getChildAt(1);
            }
        }
        // If no row showed the popular name, popularBox is still null and this line throws.
        assertTrue(popularBox.isChecked());
        popularBox.setChecked(false);

        activity.findViewById(R.id.btn_complete).performClick();
        assertTrue(activity.isFinishing());
        // The follows are sent after the screen finishes, so the stub's follow list is polled for
        // newest.
        waitUntil(() -> me.follows.contains(newest.id));
        assertTrue(me.follows.contains(newest.id));
        assertFalse(me.follows.contains(popular.id));
    }
}
