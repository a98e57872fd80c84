/*
 * Drives the treasure chest screens against the stub server under Robolectric. Each test starts
 * the server, creates and signs in accounts, gives chests through LiveHandlers.giveTreasure with
 * an expiry either an hour ahead or a second past, then points the app's UserSession at the
 * account whose view it checks. Screens are built by hand from the intents earlier screens
 * started, which next pulls from the shadow activity. The app answers asynchronously, so every
 * check first polls with waitUntil, which idles the main looper, before asserting.
 */
package com.android.lesdo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.braberio.live.ExpiredTreasureActivity;
import com.android.braberio.live.ReceivingRecordsActivity;
import com.android.braberio.live.fragment.TreasureChestFragment;
import com.android.lesdo.R;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.LiveHandlers;
import stubserver.State;
import stubserver.StubServer;

/** The treasure chests: a room's chest button opens them; a chest's prize page opens it; the records and the expired list show the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreasureChestTest {

    /**
     * Changes only the app's shared UserSession singleton, so later requests carry this account's
     * id and token. The tests call server.state.signIn on the account first, and every request
     * made afterwards, until the next call, acts as this account.
     */
    private static void signIn(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
    }

    /**
     * Polls at most 500 times with a 10 ms sleep and a main looper idle each pass, about 5 seconds
     * plus idling. It returns quietly on timeout, so callers assert the condition again afterwards
     * to get a failure.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the last intent `from` started for `screen`, matched by class name. Intents for
     * other screens are consumed and dropped, so a later call cannot see them.
     */
    private static Intent next(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Each pass drains the whole queue, so if the screen was started twice the later
            // intent wins; intents with no component never match.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertTrue(screen.getName(), found[0] != null);
        return found[0];
    }

    /**
     * The viewer opens the anchor's room, then the chest list, a prize page, the records list and
     * the expired list, each screen built from the intent the one before it started.
     */
    @Test
    public void theRoomsChestButtonOpensTheChestsAndAPrizePageOpensOne() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account anchor = server.state.create("tca" + n + "@example.com", "secret", "tca" + n);
        State.Account viewer = server.state.create("tcv" + n + "@example.com", "secret", "tcv" + n);
        server.state.signIn(anchor, null);
        server.state.signIn(viewer, null);
        signIn(anchor);
        // Reaching getSquareInfo as the anchor gives the stub server a live room for the anchor,
        // which the viewer's room then opens.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("room " + n, "0", "0", "tca" + n, "android", "wifi", "", 0))
                .toBlocking().first();
        // The gold chest expires an hour from now (3_600_000 ms) and the silver one a second ago,
        // so gold should appear in the chest grid and the records, silver only in the expired
        // list.
        LiveHandlers.giveTreasure(server, viewer, "金宝箱", System.currentTimeMillis() + 3_600_000);
        LiveHandlers.giveTreasure(server, viewer, "银宝箱", System.currentTimeMillis() - 1000);
        signIn(viewer);

        // A bare activity serves as the context for AudienceActivity2.startIntent; the
        // connectivity shadow then reports Wi-Fi as the active network's transport before the room
        // is built.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = from.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class, AudienceActivity2.startIntent(from, anchor.id))
                .create().start().resume().visible().get();
        View chestButton = room.findViewById(R.id.iv_treasure_chest);
        waitUntil(() -> chestButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, chestButton.getVisibility());
        chestButton.performClick();

        // the chests: one page of six slots, the chest to open first (with its red dot), the rest empty
        TreasureChestActivity chests = Robolectric.buildActivity(TreasureChestActivity.class, next(room, TreasureChestActivity.class))
                .create().start().resume().visible().get();
        ViewPager pager = chests.findViewById(R.id.view_pager);
        // Waits for both the page count and the grid's laid-out children, since the grid is inside
        // a fragment that may not have a view yet when the pager has its adapter.
        waitUntil(() -> pager.getAdapter().getCount() == 1 && chests.findViewById(R.id.rv_treasure_chest) != null
                && ((RecyclerView) chests.findViewById(R.id.rv_treasure_chest)).getChildCount() == 6);
        RecyclerView grid = chests.findViewById(R.id.rv_treasure_chest);
        assertEquals(6, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("金宝箱", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon_btm_red).getVisibility());
        // The second slot holds no chest, so its tile is not clickable.
        assertTrue(!grid.getChildAt(1).findViewById(R.id.ll_treasure).isClickable());

        // tapping it opens its prize page; loading the page opens the chest
        first.findViewById(R.id.ll_treasure).performClick();
        String prizeUrl = next(chests, SingleWebActivity.class).getStringExtra("url");
        // Fetching the URL from the stub server is what opens the chest; the page body naming 金宝箱
        // shows the right one was opened.
        try (InputStream page = new URL(prizeUrl).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("金宝箱"));
        }

        chests.findViewById(R.id.tv_receiving_records).performClick();
        // setup() runs the activity through create, start, resume and visible, so its list request
        // goes out here.
        Activity records = Robolectric.buildActivity(ReceivingRecordsActivity.class, next(chests, ReceivingRecordsActivity.class)).setup().get();
        RecyclerView got = records.findViewById(R.id.rv_base_list);
        waitUntil(() -> got.getChildCount() == 1);
        assertEquals("金宝箱", ((TextView) got.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());

        chests.findViewById(R.id.tv_expired_treasure).performClick();
        Activity expired = Robolectric.buildActivity(ExpiredTreasureActivity.class, next(chests, ExpiredTreasureActivity.class)).setup().get();
        RecyclerView lost = expired.findViewById(R.id.rv_base_list);
        waitUntil(() -> lost.getChildCount() == 1);
        assertEquals("银宝箱", ((TextView) lost.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void theExpiredListsNextPageFollowsTheFirst() throws Exception {
        StubServer server = TestServer.start();
        State.Account me = server.state.create("tce" + System.nanoTime() + "@example.com", "secret", "tce");
        server.state.signIn(me, null);
        // Twenty-one expired chests, one more than the first page holds.
        for (int i = 1; i <= 21; i++) LiveHandlers.giveTreasure(server, me, "宝箱" + i, System.currentTimeMillis() - 1000);
        signIn(me);

        Activity expired = Robolectric.buildActivity(ExpiredTreasureActivity.class).setup().get();
        RecyclerView list = expired.findViewById(R.id.rv_base_list);
        // The first page loads 20 rows; scrolling to position 19, the last loaded row, makes the
        // list ask for the next page, which brings 20 + 1 = 21.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitUntil(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void chestsThatArriveBeforeATabsViewShowInThatTab() throws Exception {
        StubServer server = TestServer.start();
        State.Account me = server.state.create("tcf" + System.nanoTime() + "@example.com", "secret", "tcf");
        server.state.signIn(me, null);
        for (int i = 1; i <= 7; i++) LiveHandlers.giveTreasure(server, me, "宝箱" + i, System.currentTimeMillis() + 3_600_000);
        signIn(me);

        // a fast reply: the request made as the tab's fragment is built answers before the fragment is shown
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx.schedulers.Schedulers.immediate());
        // With the IO scheduler swapped for an immediate one, the fragment's request runs inside
        // newInstance, before the fragment has any view to fill.
        TreasureChestFragment second;
        try {
            second = TreasureChestFragment.Companion.newInstance(1);
        } finally {
            // Resetting the hook in finally keeps later code and tests on the normal IO scheduler
            // even if newInstance throws.
            rx.plugins.RxJavaHooks.setOnIOScheduler(null);
        }
        // Idling delivers the reply on the main thread while the fragment is still detached, which
        // is the case this test covers.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commitNow();
        RecyclerView grid = second.getView().findViewById(R.id.rv_treasure_chest);
        waitUntil(() -> grid.getChildCount() == 6);
        // Seven chests with page index 1 put 宝箱7 in the first slot, showing the early reply was
        // kept and shown once the view existed.
        assertEquals("宝箱7", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void sevenChestsMakeTwoPagesOfSix() throws Exception {
        StubServer server = TestServer.start();
        State.Account me = server.state.create("tcp" + System.nanoTime() + "@example.com", "secret", "tcp");
        server.state.signIn(me, null);
        // Seven live chests split as six on the first page and one on the second.
        for (int i = 1; i <= 7; i++) LiveHandlers.giveTreasure(server, me, "宝箱" + i, System.currentTimeMillis() + 3_600_000);
        signIn(me);

        TreasureChestActivity chests = Robolectric.buildActivity(TreasureChestActivity.class).setup().get();
        ViewPager pager = chests.findViewById(R.id.view_pager);
        // Also waits for both page fragments to exist, because the second page's fragment is read
        // by index below.
        waitUntil(() -> pager.getAdapter().getCount() == 2 && chests.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView second = chests.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_treasure_chest);
        waitUntil(() -> second.getAdapter().getItemCount() == 6 && second.getChildCount() == 6);
        assertEquals("宝箱7", ((TextView) second.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The second page still shows six slots; the ones with no chest have an empty name.
        assertEquals("", ((TextView) second.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
