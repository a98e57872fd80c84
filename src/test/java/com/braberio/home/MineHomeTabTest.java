/*
 * Tests HomeTabActivity's pager of other users against the stub server. Each case creates
 * accounts, signs one in and copies its id and token into UserSession, builds the activity, then
 * waits with waitUntil for the asynchronous loads. The cases cover the first page's profile and
 * chat buttons, paging to the end with the age shown, and the age filter plus the flash chat
 * sheet. Account names carry nanoTime so cases sharing the server do not collide, and the After
 * method stops Glide between cases.
 */
package com.braberio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** The home tab: it pages through the other users online (with their age, to the oldest, as filtered), a page's name opens that user's profile, its chat button the chat; the flash chat matches a user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineHomeTabTest {

    /**
     * Polls up to 300 times, sleeping 10 ms and then running the main looper's pending tasks so
     * posted UI updates happen; it returns quietly on timeout and leaves failures to the
     * assertions after it.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A photo that is still loading when a case ends would be drawn in the next case's set-up, before its app is there; Glide's workers are stopped and waited for here. */
    @After
    public void stopPhotoLoads() {
        com.bumptech.glide.Glide.tearDown();
    }

    @Test
    public void showsTheOtherUsersAndOpensAProfile() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account me = server.state.create("home" + n + "@example.com", "secret", "me" + n);
        State.Account other = server.state.create("other" + n + "@example.com", "secret", "other" + n);
        server.state.signIn(me, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = me.id;
        session.token = me.token;

        // The activity is made visible, not just created, so the pager lays out its pages and
        // their views can be found.
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class).create().start().visible().get();
        ViewPager2 pager = activity.findViewById(R.id.pager_here);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        waitUntil(() -> activity.findViewById(R.id.text_here_nickname) != null);

        TextView name = activity.findViewById(R.id.text_here_nickname);
        // other was the last account created before the activity opened, and the first page is
        // expected to show it.
        assertEquals("other" + n, name.getText().toString());
        activity.findViewById(R.id.ll_here_profile).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.braberio.mine.UserProfileActivity", started.getComponent().getClassName());
        assertEquals(other.id, started.getStringExtra("params_target_id"));
        activity.findViewById(R.id.btn_here_chat).performClick();
        assertEquals(other.id, shadowOf(activity).getNextStartedActivity().getStringExtra("chat_user_id"));
    }

    @Test
    public void pagesShowTheAgeAndEndWithTheOldestUser() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account aged = null;
        // Twelve accounts page0 to page11 are created; aged ends as page11, the newest of them.
        for (int i = 0; i < 12; i++) aged = server.state.create("page" + i + "_" + n + "@example.com", "secret", "page" + i);
        // 30 years and 100 days ago: 30
        aged.profile.addProperty("birthday", System.currentTimeMillis() - (30 * 365 + 7 + 100) * 86400000L);
        State.Account me = server.state.create("pager" + n + "@example.com", "secret", "pager");
        server.state.signIn(me, null);
        UserSession.getInstance(null).userId = me.id;
        UserSession.getInstance(null).token = me.token;

        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class).create().start().visible().get();
        ViewPager2 pager = activity.findViewById(R.id.pager_here);
        waitUntil(() -> activity.findViewById(R.id.text_here_info) != null);
        assertEquals("page11", ((TextView) activity.findViewById(R.id.text_here_nickname)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text_here_info)).getText().toString().startsWith("30"));

        // reaching the last card loads the older users, until none is left
        int shown = 0;
        // Each round jumps to the last page and waits for more users to load; the loop ends when a
        // round adds none, or after 20 rounds.
        for (int i = 0; i < 20 && pager.getAdapter().getItemCount() > shown; i++) {
            shown = pager.getAdapter().getItemCount();
            pager.setCurrentItem(shown - 1, false);
            int before = shown;
            waitUntil(() -> pager.getAdapter().getItemCount() > before);
        }
        java.util.List<String> others = new java.util.ArrayList<>();
        for (State.Account a : server.state.accounts.values()) {
            // The expected set is every account other than the signed-in one that neither blocked
            // it nor was blocked by it.
            if (a != me && !a.blocked.contains(me.id) && !me.blocked.contains(a.id)) others.add(a.id);
        }
        com.braberio.home.here.PagerAdapterHere adapter = (com.braberio.home.here.PagerAdapterHere) pager.getAdapter();
        java.util.Set<String> shownIds = new java.util.HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) shownIds.add(adapter.getUserIdAt(i));
        assertEquals(others.size(), adapter.getItemCount());
        assertEquals(new java.util.HashSet<>(others), shownIds);
        // The first account in the state's iteration order is expected on the last page, the end
        // of the newest-first order.
        assertEquals(others.get(0), adapter.getUserIdAt(adapter.getItemCount() - 1));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.center_here_empty).getVisibility());
    }

    @Test
    public void theFilterKeepsTheAgeAskedForAndFlashChatMatchesAUser() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account older = server.state.create("f35_" + n + "@example.com", "secret", "thirtyfive" + n);
        // 35*365 + 9 leap days + 100 is 12884 days, so this account is 35; the one below, at
        // 28*365 + 7 + 100 = 10327 days, is 28.
        older.profile.addProperty("birthday", System.currentTimeMillis() - (35 * 365 + 9 + 100) * 86400000L);
        State.Account younger = server.state.create("f28_" + n + "@example.com", "secret", "twentyeight" + n);
        younger.profile.addProperty("birthday", System.currentTimeMillis() - (28 * 365 + 7 + 100) * 86400000L);
        State.Account me = server.state.create("filter" + n + "@example.com", "secret", "filter");
        server.state.signIn(me, null);
        UserSession.getInstance(null).userId = me.id;
        UserSession.getInstance(null).token = me.token;
        HomeTabActivity activity = Robolectric.buildActivity(HomeTabActivity.class).create().start().visible().get();
        ViewPager2 pager = activity.findViewById(R.id.pager_here);
        com.braberio.home.here.PagerAdapterHere adapter = (com.braberio.home.here.PagerAdapterHere) pager.getAdapter();
        // younger was created after older, so it is expected first and older second.
        waitUntil(() -> younger.id.equals(adapter.getUserIdAt(0)));
        assertEquals(older.id, adapter.getUserIdAt(1));

        activity.findViewById(R.id.tv_home_filter).performClick();
        android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) filter.findViewById(R.id.rtb_filter_30)).setChecked(true);
        // Checking the radio button only sets the choice; btn_done applies it and reloads the
        // pager.
        filter.findViewById(R.id.btn_done).performClick();
        // The wait ends when older leaves index 1, which shows the filtered list has replaced the
        // first one.
        waitUntil(() -> !older.id.equals(adapter.getUserIdAt(1)));
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) shown.add(adapter.getUserIdAt(i));
        assertEquals(younger.id, shown.get(0));
        assertTrue(shown.toString(), !shown.contains(older.id));
        // 2 is the selection index the filter state is expected to keep for rtb_filter_30.
        assertEquals(2, com.braberio.home.dialog.FilterDialogState.INSTANCE.getAgeSelection());

        // the flash chat matches the newest other user, whose chat opens from the popup
        activity.findViewById(R.id.tv_home_flash_chat).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("BaseBottomSheetDialogFragment") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseBottomSheetDialogFragment");
        // Idling once more lets the sheet bind the matched user before its name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("twentyeight" + n, ((TextView) sheet.getDialog().findViewById(R.id.tv_user_name)).getText().toString());
        sheet.getDialog().findViewById(R.id.ll_chat_btn).performClick();
        assertEquals(younger.id, shadowOf(activity).getNextStartedActivity().getStringExtra("chat_user_id"));
    }
}
