/*
 * Exercises LiveTabActivity with real server data. Accounts, rooms and posts are made through the
 * test server and the app's own Retrofit API. A viewer account is then signed in, the activity is
 * set up, and its pages are reached through its fragment manager. await is the only wait used, and
 * on timeout it fails the test, naming what it was waiting for. Rows are found either as laid-out
 * views by their tv_name text (row) or as adapter items by predicate or class (indexOf, count);
 * the adapter search also sees items that are off screen.
 */
package com.android.lesdo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.social.activity.NearSocialActivity;
import com.android.braberio.social.model.FindSocialForNearUserInfo;
import com.android.braberio.wedget.tabstrip.PagerSlidingTabStrip;
import com.android.lesdo.R;
import com.android.lesdo.activity.LiveTabActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.activity.fragment.friends.location.NearFragment;
import com.android.lesdo.data.CreateTrendsCardRequest;
import com.android.lesdo.lvb.list.LVBListFragment;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.view.DataItem;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.drakeet.multitype.MultiTypeAdapter;
import stubserver.State;
import stubserver.StubServer;

/**
 * The legacy live tab (LiveTabActivity): its live tab (LVBListFragment) lists the live rooms and a card enters the room;
 * its nearby tab (NearFragment) shows the posts and the users near, and a tap opens the post or the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LiveLegacyTabTest {

    /**
     * Idles the main looper before each check, so work posted by the last click is handled before
     * the first test. 1000 passes with 10 ms sleeps give about ten seconds before fail names what
     * was awaited.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The e-mail and the display name both come from name, and the account is signed in on the
     * server before it is returned.
     */
    private static State.Account account(StubServer server, String name) {
        State.Account a = server.state.create(name + "@example.com", "secret", name);
        server.state.signIn(a, null);
        return a;
    }

    /**
     * Returns the first attached fragment of the given type, or null while the pager has not added
     * it yet.
     */
    private static <T extends Fragment> T page(LiveTabActivity tabs, Class<T> type) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The row of the list on screen that shows this text in its tv_name, or null. */
    /** The live tab's list, opened from the tab strip as a user opens it. */
    private static RecyclerView liveList(LiveTabActivity tabs) throws InterruptedException {
        // The strip holds one tab per page. Waiting for three ensures the LIVE_ITEM index exists
        // before it is clicked.
        PagerSlidingTabStrip strip = tabs.findViewById(R.id.pst_friends_tab);
        await("the three tabs", () -> strip.getTabsContainer().getChildCount() == 3);
        strip.getTabsContainer().getChildAt(LiveTabActivity.LIVE_ITEM).performClick();
        // A fragment can be added before its view is created, hence both checks.
        await("the live list", () -> page(tabs, LVBListFragment.class) != null && page(tabs, LVBListFragment.class).getView() != null);
        return page(tabs, LVBListFragment.class).getView().findViewById(R.id.rv_live);
    }

    /**
     * Looks only at children laid out in the list, so a row scrolled off screen returns null.
     * contentEquals compares the name with the CharSequence as shown.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Searches the MultiTypeAdapter's items, not its views, and returns -1 when no item matches.
     */
    private static int indexOf(RecyclerView grid, java.util.function.Predicate<Object> row) {
        List<?> items = ((MultiTypeAdapter) grid.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (row.test(items.get(i))) return i;
        }
        return -1;
    }

    @Test
    public void liveTabListsTheRoomsAndACardEntersTheRoom() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        // goLive puts the anchor's room on the server before any list is loaded.
        State.Account anchor = account(server, "anchor" + n);
        LiveTestSupport.goLive(anchor);
        // The list is viewed by a separate viewer account, not by the anchor.
        LiveTestSupport.signIn(account(server, "viewer" + n));

        LiveTabActivity tabs = Robolectric.buildActivity(LiveTabActivity.class).setup().get();
        RecyclerView rooms = liveList(tabs);
        await("the anchor's card", () -> row(rooms, anchor.name()) != null);
        LiveTestSupport.shot(tabs, "live_legacy_tab_rooms");

        row(rooms, anchor.name()).findViewById(R.id.rl_root).performClick();
        // peekNextStartedActivity waits for the start without consuming it, so
        // getNextStartedActivity below still returns it.
        await("the room", () -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent room = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AudienceActivity2.class.getName(), room.getComponent().getClassName());
        assertEquals(anchor.id, room.getStringExtra("EXTRA_USERID"));
    }

    @Test
    public void scrollingTheLiveListToItsEndLoadsTheNextPageWithNoSecondBannerAgain() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        // more rooms than the list's page of 30
        for (int i = 0; i < 31; i++) {
            // Each room is opened with getSquareInfo under its own freshly signed-in account.
            LiveTestSupport.signIn(account(server, "paged" + i + "x" + n));
            RetrofitService.Companion.getInstance().getLiveAPI()
                    .getSquareInfo(new com.android.lesdo.live.net.GetSquareInfoRequest("room " + i, "0", "0", "paged" + i, "android", "wifi", "", 0))
                    .toBlocking().first();
        }
        // The list is then loaded under another new account, which opened no room.
        LiveTestSupport.signIn(account(server, "pager" + n));

        LiveTabActivity tabs = Robolectric.buildActivity(LiveTabActivity.class).setup().get();
        RecyclerView rooms = liveList(tabs);
        // Exactly 30 LiveInfoList items means the first page arrived and the 31st room was held
        // back for the next one.
        await("the first page", () -> count(rooms, com.android.braberio.lvb.model.LiveInfoList.class) == 30);

        // Scrolling to the last adapter position is what makes the list ask for its next page.
        rooms.scrollToPosition(rooms.getAdapter().getItemCount() - 1);
        await("the next page", () -> count(rooms, com.android.braberio.lvb.model.LiveInfoList.class) > 30);
        // After two pages, the adapter still holds exactly two LiveBanner items.
        assertEquals(2, count(rooms, com.android.lesdo.lvb.model.LiveBanner.class));
    }

    private static int count(RecyclerView list, Class<?> type) {
        int found = 0;
        // Counts adapter items by class, including rows that are off screen.
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) if (type.isInstance(item)) found++;
        return found;
    }

    @Test
    public void nearbyTabShowsThePostsAndUsersNearAndATapOpensThem() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account poster = account(server, "neighbour" + n);
        LiveTestSupport.signIn(poster);
        String text = "near post " + n;
        // The post is created under the poster's sign-in and carries the unique text the grid is
        // searched for.
        RetrofitService.getInstance().getSocialAPI()
                .createSocial(new CreateTrendsCardRequest(text, Collections.<String>emptyList(), "0", "0", "")).toBlocking().first();
        LiveTestSupport.signIn(account(server, "viewer" + n));

        LiveTabActivity tabs = Robolectric.buildActivity(LiveTabActivity.class).setup().get();
        await("the nearby page", () -> page(tabs, NearFragment.class) != null && page(tabs, NearFragment.class).getView() != null);
        RecyclerView grid = page(tabs, NearFragment.class).getView().findViewById(R.id.rl_users);
        // Both predicates match on the run's unique text or name, so posts and users left by other
        // tests never match.
        java.util.function.Predicate<Object> post = o -> o instanceof FindSocialForNearUserInfo.SocialDataBean
                && text.equals(((FindSocialForNearUserInfo.SocialDataBean) o).socialContent);
        java.util.function.Predicate<Object> user = o -> o instanceof DataItem && poster.name().equals(((DataItem) o).mBaseInfo.name);
        // The adapter is null until the page binds its data, so it is checked before the items are
        // read.
        await("the post and the user near", () -> grid.getAdapter() != null && indexOf(grid, post) >= 0 && indexOf(grid, user) >= 0);
        LiveTestSupport.shot(tabs, "live_legacy_tab_nearby");

        // The post is opened through its rl_near view and the user through the whole row. Both
        // holders are looked up by adapter position, so those rows must be laid out.
        grid.findViewHolderForAdapterPosition(indexOf(grid, post)).itemView.findViewById(R.id.rl_near).performClick();
        // There is no wait here, because the click has already recorded the start.
        Intent opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(NearSocialActivity.class.getName(), opened.getComponent().getClassName());
        // The post travels as a Parcelable under SOCIAL_ITEM_DATA, and its content must come
        // through intact.
        FindSocialForNearUserInfo.SocialDataBean sent = opened.getParcelableExtra("SOCIAL_ITEM_DATA");
        assertEquals(text, sent.socialContent);

        grid.findViewHolderForAdapterPosition(indexOf(grid, user)).itemView.performClick();
        opened = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ProfileGuestAdvancedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(poster.id, opened.getStringExtra(ProfileGuestAdvancedActivity.TARGET_ID));
    }
}
