/*
 * Covers the level screens on a fresh signed-in stub-server account. The first test waits for the
 * mine tab to show the account's name, opens the side drawer and taps its level entry. It then
 * builds the started wealth screen from that very intent and checks four levels and the first
 * level's privilege grid. The second test opens the medals screen directly and checks the level
 * rows and the first row's medals. idleUntil polls, draining the main looper, until a condition
 * holds or about three seconds pass.
 */
package com.android.lesdo.level;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.mine.MineTabActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** Levels: the drawer's level entry opens the wealth screen, one grid of privileges a level; the medals screen lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WealthLevelTest {

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void drawerOpensTheWealthLevelsWithTheirPrivileges() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("wealth" + System.nanoTime() + "@example.com", "secret", "wealth");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        // The lifecycle stops at visible; the profile header fills in only once the account's data
        // comes back, which idleUntil waits for through the name shown.
        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        idleUntil(() -> "wealth".equals(((TextView) tab.findViewById(R.id.tv_profile_name)).getText().toString()));
        tab.findViewById(R.id.iv_profile_menu).performClick();
        // One idle pass lets the drawer's open run before its level entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.cl_drawer_level).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(WealthActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent, so whatever the tab put into it reaches the wealth
        // screen.
        WealthActivity wealth = Robolectric.buildActivity(WealthActivity.class, open).create().start().resume().visible().get();
        RecyclerView levels = wealth.findViewById(R.id.rl_wealth);
        // Also waits for laid-out children, since the cells read below must exist as views and not
        // only as adapter items.
        idleUntil(() -> levels.getAdapter().getItemCount() > 0 && levels.getChildCount() > 0);
        assertEquals(4, levels.getAdapter().getItemCount());
        // Each level row holds its privileges in a grid; in the first cell the label is the cell's
        // second child.
        GridLayout first = levels.getChildAt(0).findViewById(R.id.gl_wealth);
        assertEquals(2, first.getChildCount());
        assertEquals("等级勋章", ((TextView) ((LinearLayout) first.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void theMedalsScreenListsEachLevelWithItsMedals() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("medal" + System.nanoTime() + "@example.com", "secret", "medal");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        com.android.braberio.level.NametagActivity medals = Robolectric.buildActivity(com.android.braberio.level.NametagActivity.class).setup().get();
        // The medals screen uses the same rl_wealth list id as the wealth screen.
        RecyclerView levels = medals.findViewById(R.id.rl_wealth);
        idleUntil(() -> levels.getChildCount() > 0);
        assertEquals(4, levels.getAdapter().getItemCount());
        // a level 0 user sees the first level's medals as mysteries
        assertEquals(true, ((TextView) levels.getChildAt(0).findViewById(R.id.tv_nametag_title)).getText().toString().startsWith("Lv."));
        assertEquals("？  ？", ((TextView) levels.getChildAt(0).findViewById(R.id.tv_nametag_medals)).getText().toString());
    }
}
