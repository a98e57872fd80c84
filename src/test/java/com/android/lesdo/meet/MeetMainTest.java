/*
 * Exercises the meet screen against the test server. Setup creates the signed-in user, then marks
 * every account that already existed as passed by in MeetHandlers.gone, so only the two users
 * created afterwards come up as cards. Tests build MeetMainActivity and wait on its view model's
 * LiveData with `await`. They follow the screens it starts through `started` and hand results back
 * with receiveResult, the way the system would return from those screens.
 */
package com.android.lesdo.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.activity.BrabeRioTabActivity;
import com.braberio.home.HomeTabActivity;
import com.android.lesdo.meet.vo.MeetItem;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.MeetHandlers;
import stubserver.State;
import stubserver.StubServer;

/** Meet: the home tab's jump opens the cards of the other users; skipping a card shows the next and passes the first by. */
@RunWith(RobolectricTestRunner.class)
public class MeetMainTest {
    private StubServer server;
    /**
     * Recreated before every test. `first` is the first card shown and `second` the one after it.
     */
    private State.Account me, first, second;

    /**
     * Fails after 15 s. idleFor advances the main looper's clock by 50 ms each round, so delayed
     * posts run as well as immediate ones.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Before
    public void signIn() {
        server = TestServer.start();
        long n = System.nanoTime();
        me = server.state.create("meet" + n + "@example.com", "secret1", "me" + n);
        // The snapshot is taken before `first` and `second` exist, so they are the only accounts
        // missing from this user's passed set.
        Set<String> others = new LinkedHashSet<>(server.state.accounts.keySet());
        others.remove(me.id);
        MeetHandlers.gone.put(me.id, others); // only the two users below are new to this user
        first = server.state.create("first" + n + "@example.com", "secret1", "first" + n);
        second = server.state.create("second" + n + "@example.com", "secret1", "second" + n);
        server.state.signIn(me, "meet-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = me.id;
        session.token = me.token;
        // Saved as well as set, for code that reads the stored session rather than the in-memory
        // one.
        session.saveToLocal();
    }

    /** The next screen of the given class the meet screen started (for a result or not), passing over the others (its guide). */
    private static Intent started(MeetMainActivity meet, String className) throws InterruptedException {
        // Waits up to 15 s. Intents for other classes are consumed and dropped, and null comes
        // back on timeout, so callers check for it with assertNotNull.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(meet).getNextStartedActivityForResult();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            } else if (className.equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        return null;
    }

    private static String cardName(MeetMainActivity meet, int position) {
        // Null until the row at that position has been laid out, which is why callers wait for a
        // non-null name.
        RecyclerView.ViewHolder holder = meet.bind.meetList.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((MeetItemAdapter.Holder) holder).getBinding().nameAge.getText().toString();
    }

    @Test
    public void homeTabOpensMeet_skipShowsTheNextCard() throws Exception {
        // the main tabs' home page (under Robolectric the tab host starts no page: it is built beside them)
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class).putExtra("tabIndex", 0)).setup().get();
        // The tab host is built next to the home screen, and its intents are sent to the
        // controller directly.
        ActivityController<BrabeRioTabActivity> tabs = Robolectric.buildActivity(BrabeRioTabActivity.class,
                BrabeRioTabActivity.createTabIntent(RuntimeEnvironment.getApplication(), 0, 0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the home tab's first page opens no other screen", null, shadowOf(home).getNextStartedActivity());

        // Asking the tab host for the home tab's second page is what makes the home screen start
        // the meet screen.
        tabs.newIntent(BrabeRioTabActivity.createTabIntent(RuntimeEnvironment.getApplication(), 0, 1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the home tab's meet page was not opened", started);
        assertEquals(MeetMainActivity.class.getName(), started.getComponent().getClassName());

        MeetMainActivity meet = Robolectric.buildActivity(MeetMainActivity.class, started).setup().visible().get();
        // A card reads the name, a space and the age. No birthday is set in this test, so the age
        // part reads 0.
        await(() -> meet.vm.getMeetDatas().getValue() != null && cardName(meet, 0) != null);
        assertEquals(2, meet.vm.getMeetDatas().getValue().size());
        assertEquals(first.name() + " 0", cardName(meet, 0));
        await(() -> meet.vm.getCurrentPosition().getValue() != null);
        assertEquals(first.name(), meet.vm.currentMeetItem().getNickName());

        meet.bind.skipButton.performClick();
        // A skip moves the current position from 0 to 1.
        await(() -> Integer.valueOf(1).equals(meet.vm.getCurrentPosition().getValue()));
        MeetItem now = meet.vm.currentMeetItem();
        assertEquals(second.name(), now.getNickName());
        await(() -> cardName(meet, 1) != null);
        assertEquals(second.name() + " 0", cardName(meet, 1));
        // The skip is reported to the server, which adds the skipped user to this user's passed
        // set.
        await(() -> MeetHandlers.gone.get(me.id).contains(first.id));
    }

    @Test
    public void ageFilterReloadsTheCardsInRange() throws Exception {
        // A year is taken as 365 days in milliseconds. The extra 30 days keep each account clear
        // of a birthday edge, so the ages come out as 25 and 40.
        long year = 365L * 24 * 3600 * 1000;
        first.profile.addProperty("birthday", System.currentTimeMillis() - 25 * year - 30L * 24 * 3600 * 1000);
        second.profile.addProperty("birthday", System.currentTimeMillis() - 40 * year - 30L * 24 * 3600 * 1000);
        MeetMainActivity meet = Robolectric.buildActivity(MeetMainActivity.class).setup().visible().get();
        await(() -> meet.vm.getMeetDatas().getValue() != null);
        assertEquals(2, meet.vm.getMeetDatas().getValue().size());

        meet.bind.selectButton.performClick();
        Intent open = started(meet, com.android.braberio.meet.MeetSelectActivity.class.getName());
        assertNotNull("the filter button opens the age filter", open);
        com.android.braberio.meet.MeetSelectActivity select = Robolectric.buildActivity(
                com.android.braberio.meet.MeetSelectActivity.class, open).setup().get();
        // The filter opens on the full range, 18 to 50+.
        assertEquals("年龄 18-50+", select.bind.ageSelectRes.getText().toString());
        select.vm.updateLeftAge(20f);
        select.vm.updateRightAge(30f);
        // After narrowing to 20–30, only the 25-year-old `first` is still in range; the
        // 40-year-old is left out.
        assertEquals("年龄 20-30", select.bind.ageSelectRes.getText().toString());
        select.bind.okButton.performClick();
        assertTrue(select.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(select).getResultCode());

        // Hands RESULT_OK back to the meet screen as if the filter screen had returned, which
        // makes it reload its cards.
        shadowOf(meet).receiveResult(open, android.app.Activity.RESULT_OK, null);
        await(() -> meet.vm.getMeetDatas().getValue() != null && meet.vm.getMeetDatas().getValue().size() == 1);
        assertEquals(first.name(), meet.vm.getMeetDatas().getValue().get(0).getNickName());
        assertEquals(25, meet.vm.getMeetDatas().getValue().get(0).getAge());
    }

    @Test
    public void catchNeedsAHeadPicture_thenOpensTheChat() throws Exception {
        MeetMainActivity meet = Robolectric.buildActivity(MeetMainActivity.class).setup().visible().get();
        // Waiting for a current position makes sure the catch acts on the first card.
        await(() -> meet.vm.getCurrentPosition().getValue() != null);

        meet.bind.catchButton.performClick();
        // The account has no head picture, so the catch is refused and a dialog carrying the
        // reason opens instead.
        Intent refused = started(meet, com.android.braberio.meet.MeetCatchDialogActivity.class.getName());
        assertNotNull("a catch without a head picture is refused with its reason", refused);
        com.android.braberio.meet.MeetCatchDialogActivity dialog = Robolectric.buildActivity(
                com.android.braberio.meet.MeetCatchDialogActivity.class, refused).setup().get();
        assertEquals("上传头像后才能捕获TA", ((android.widget.TextView) dialog.findViewById(com.android.lesdo.R.id.tv_msg)).getText().toString());
        dialog.findViewById(com.android.lesdo.R.id.dialog_ok).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The dialog's own result intent is passed back, and the meet screen acts on it by opening
        // the profile editor.
        shadowOf(meet).receiveResult(refused, android.app.Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertNotNull("the catch dialog's OK opens the profile editor",
                started(meet, "com.android.lesdo.activity.InfoEditAdvancedNewActivity"));

        // Setting the head picture in the server-side profile is enough for the next catch to go
        // through.
        me.profile.addProperty("headPicMD5", "0123456789abcdef");
        meet.bind.catchButton.performClick();
        Intent chat = started(meet, "com.easemob.chatuidemo.activity.ChatActivity");
        assertNotNull("a catch with a head picture opens the chat", chat);
        assertEquals(first.id, chat.getStringExtra("chat_user_id"));
        // Each catch that goes through lowers the remaining count by one from
        // MeetHandlers.CATCHES.
        assertEquals(Integer.valueOf(MeetHandlers.CATCHES - 1), meet.vm.getMeetCount().getValue());
    }
}
