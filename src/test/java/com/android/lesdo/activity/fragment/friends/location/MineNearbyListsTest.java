/*
 * Checks the nearby user grids. The online list shows signed-in users and leaves out one that
 * never signed in, and tapping a cell opens that user's guest profile. The new-user list follows
 * the session's search identity. show attaches each fragment to a bare FragmentActivity, marks it
 * visible and polls until the expected names appear; names reads the grid's adapter back as
 * DataItem names, and shot renders the window to a PNG. Because the session singleton is shared,
 * searchSexual is restored in a finally block.
 */
package com.android.lesdo.activity.fragment.friends.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.android.braberio.activity.fragment.friends.location.LocationBaseFragment;
import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** The nearby user lists (LocationBaseFragment): the online users and the new users in the grid, the search's filter, a cell opens the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MineNearbyListsTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds, each draining the main looper so posted
        // load results reach the grid.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The fragment shown in a pager page: attached, then made visible (setUserVisibleHint), which loads it. */
    private static GridView show(FragmentActivity host, LocationBaseFragment list, String... expected) throws InterruptedException {
        // commitNow attaches the fragment at once, so its view exists before the hint is set and
        // the grid is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // In a pager the visible hint starts the load, so it is set by hand here.
        list.setUserVisibleHint(true);
        GridView grid = host.findViewById(R.id.gv_users);
        // Waits for every expected name rather than for any item, since other users can be listed
        // too.
        waitUntil(() -> names(grid).containsAll(java.util.Arrays.asList(expected)));
        return grid;
    }

    private static void shot(FragmentActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // 720 x 1280 px is the configured 360 x 640 dp at xhdpi's density of 2; EXACTLY forces
        // that size whatever the layout asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        // The class's native graphics mode makes this draw real pixels into the bitmap.
        decor.draw(new android.graphics.Canvas(bitmap));
        java.io.File out = new java.io.File("target/screenshots", name + ".png");
        // Creates target/screenshots on first use; the PNG of the same name is overwritten on each
        // run.
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(out)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // The adapter is checked on every pass, so a grid without one yields an empty list instead
        // of failing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((DataItem) grid.getAdapter().getItem(i)).mBaseInfo.name);
        }
        return names;
    }

    @Test
    public void onlineAndNewUsersListedAndACellOpensTheProfile() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account online = server.state.create("on" + n + "@example.com", "secret", "online" + n);
        server.state.signIn(online, null);
        State.Account away = server.state.create("away" + n + "@example.com", "secret", "away" + n);
        // Never signed in and with identity 2: it must be absent from the online list yet match
        // the new-user filter set below.
        away.profile.addProperty("sexual", 2);
        State.Account me = server.state.create("me" + n + "@example.com", "secret", "viewer" + n);
        server.state.signIn(me, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = me.id;
        session.token = me.token;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GridView grid = show(host, new OnLineFragment(), "online" + n);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(names(grid).contains("online" + n));
        assertFalse(names(grid).contains("away" + n));
        shot(host, "mine_nearby_online_grid");

        // The position is looked up by name because other users can come before the online one.
        grid.performItemClick(grid, names(grid).indexOf("online" + n), 0);
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfileGuestAdvancedActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(online.id, profile.getStringExtra(ProfileGuestAdvancedActivity.TARGET_ID));

        // the new users, filtered by the search's identity: the one not signed in, not the other
        session.searchSexual = 2;
        try {
            // A second host, so the gv_users lookup finds only the new fragment's grid and not the
            // online one still in the first host.
            FragmentActivity host2 = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            GridView newUsers = show(host2, new NewUserFragment(), "away" + n);
            assertTrue(names(newUsers).contains("away" + n));
            assertFalse(names(newUsers).contains("online" + n));
        } finally {
            // Put back to -1 even when an assertion fails, since the session singleton outlives
            // this test.
            session.searchSexual = -1;
        }
    }
}
