/*
 * Exercises red envelopes in a live room from two viewers' sides against the stub server.
 * enterRoom creates a live anchor and a viewer with 1000 coins, then opens the room on this phone.
 * The tests step through the envelope dialogs, awaiting each one with step, and check coins
 * directly on the server's accounts. A second viewer first listens on the room's IM group through
 * a relay Phone, then takes over this phone with imSignIn to find the room in the list and snatch
 * a share. The second test covers snatching an already emptied envelope and sending more coins
 * than the viewer holds.
 */
package com.android.lesdo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.live.net.SendRedEnvelopeRequest;
import com.android.lesdo.live.net.SnatchBonusRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.SendRedEnvelopePaySuccessDialog;
import com.android.lesdo.view.SendRedEnvelopeSetCountDialog;
import com.android.lesdo.view.SendRedEnvelopeSetMoneyDialog;
import com.android.lesdo.view.SnatchRedEnvelopeCoverDialog;
import com.android.lesdo.view.SnatchRedEnvelopeLateDialog;
import com.android.lesdo.view.SnatchRedEnvelopeResultDialog;
import com.braberio.live.dialogs.DialogLinkRecharge;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/**
 * Red envelopes: a room's red-envelope button opens the room's envelopes; one viewer sends one (paid in coins),
 * the room hears of it, and another viewer finds the room in the red-envelope list, enters it and snatches a share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedEnvelopeTest {

    /**
     * Points only the session at an account and leaves the IM alone; it is used for direct API
     * calls as the anchor or as another viewer.
     */
    private static void signIn(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
    }

    /**
     * Polls the same way as LiveTestSupport.waitUntil: up to 2000 rounds of 10 ms with the main
     * looper drained, returning quietly on timeout.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The newest dialog once it is of this step. */
    private static <T extends Dialog> T step(Class<T> type) throws InterruptedException {
        // Waits until the newest dialog is of the expected class and showing; only the latest
        // dialog is checked, and on timeout the assertion message names the expected class.
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(type.getName(), type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Taps the room's red-envelope button, which shows in a live room. */
    private static void tapRedEnvelopeButton(Activity room) throws InterruptedException {
        // The button shows only once the room is running, so the test waits for it and asserts
        // before clicking.
        View button = room.findViewById(R.id.ib_live_snatch);
        waitUntil(button::isShown);
        assertTrue(button.isShown());
        button.performClick();
    }

    /**
     * Set by enterRoom at the start of each test and read by the other helpers.
     */
    private StubServer server;
    private State.Account anchor, viewer;

    /** The anchor is live; the viewer (with 1000 coins and a phone) enters the room on this phone. */
    private AudienceActivity2 enterRoom() throws Exception {
        server = TestServer.start();
        long n = System.nanoTime();
        anchor = server.state.create("rea" + n + "@example.com", "secret", "rea" + n);
        viewer = server.state.create("rev" + n + "@example.com", "secret", "rev" + n);
        server.state.signIn(anchor, null);
        server.state.signIn(viewer, null);
        // The anchor goes live with a publishing streaming room, so the viewer's room screen finds
        // her stream.
        LiveTestSupport.goLive(anchor);
        viewer.coins = 1000;
        // The coins and the phone number are set directly on the server's account, with no request
        // involved.
        viewer.profile.addProperty("phoneNum", "13800000000");
        return open(viewer);
    }

    /** This phone, signed in as the user, in the anchor's room. */
    private AudienceActivity2 open(State.Account user) throws Exception {
        // Signs the app's session and IM in as the user, then builds the room intent from a
        // throwaway activity.
        LiveTestSupport.imSignIn(user);
        return open(user, AudienceActivity2.startIntent(Robolectric.buildActivity(Activity.class).setup().get(), anchor.id));
    }

    private AudienceActivity2 open(State.Account user, android.content.Intent intent) throws Exception {
        // A throwaway activity supplies the ConnectivityManager, which is told the active network
        // is Wi-Fi before the room opens.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = from.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class, intent)
                .create().start().resume().visible().get();
        TextView name = room.findViewById(R.id.master_name);
        // The anchor's name appearing marks the room as loaded.
        waitUntil(() -> name.getText().length() > 0);
        return room;
    }

    @Test
    public void aRedEnvelopeIsSentIntoTheRoomAndSnatched() throws Exception {
        AudienceActivity2 room = enterRoom();
        // another viewer is in the room's group on her phone
        State.Account other = server.state.create("reb" + System.nanoTime() + "@example.com", "secret", "reb");
        server.state.signIn(other, null);
        other.profile.addProperty("phoneNum", "13900000000");
        // The group id is cr followed by the anchor's id, the same form the second test passes to
        // SendRedEnvelopeRequest.
        LiveTestSupport.Phone othersPhone = new LiveTestSupport.Phone(other, "cr" + anchor.id);

        // the room's button → its envelopes (none yet) → send one: 100 coins (the second tile), 10 shares (the second), pay
        tapRedEnvelopeButton(room);
        // With no envelopes yet, the first dialog's next step moves on to choosing an amount, and
        // the same dialog class is awaited again for that step.
        step(SendRedEnvelopeSetMoneyDialog.class).findViewById(R.id.tv_envelope_next_step).performClick();
        SendRedEnvelopeSetMoneyDialog money = step(SendRedEnvelopeSetMoneyDialog.class);
        // isEnvelopeList being false shows the dialog is now choosing an amount rather than
        // listing envelopes.
        assertTrue(!money.isEnvelopeList());
        // Waits for the five amount tiles before pressing next, which takes the preselected second
        // tile.
        waitUntil(() -> ((RecyclerView) money.findViewById(R.id.rv_red_envelope_money_or_count)).getChildCount() == 5);
        money.findViewById(R.id.tv_envelope_next_step).performClick();
        SendRedEnvelopeSetCountDialog count = step(SendRedEnvelopeSetCountDialog.class);
        // Next on the count step keeps the second count, after which the pay line must read 100.
        count.findViewById(R.id.tv_envelope_next_step).performClick();
        assertEquals("100", ((TextView) count.findViewById(R.id.tv_pay_number)).getText().toString());
        count.findViewById(R.id.tv_red_pay_immediately).performClick();
        step(SendRedEnvelopePaySuccessDialog.class);
        // 900 = 1000 − 100: the server took the envelope's coins from the viewer's balance.
        assertEquals(900, viewer.coins);
        // the room shows the red-envelope row the stand-in sent, and the other viewer's phone hears of it (2052)
        android.widget.ListView messages = room.findViewById(R.id.messageListView);
        // Polls until the last item in the room's message list holds a
        // RoomRedEnvelopeShakeMessage; the assert repeats the check so that a timeout fails
        // clearly.
        waitUntil(() -> ((com.braberio.libim.copy.Message) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent()
                instanceof com.android.braberio.im.message.done.RoomRedEnvelopeShakeMessage);
        assertTrue(((com.braberio.libim.copy.Message) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent()
                instanceof com.android.braberio.im.message.done.RoomRedEnvelopeShakeMessage);
        java.util.List<com.google.gson.JsonObject> got = new java.util.ArrayList<>();
        // Each poll appends newly pulled messages, and received returns only messages after those
        // already seen, so got gathers all of them. Checked exceptions are rethrown as
        // AssertionError because a BooleanSupplier can't throw them.
        waitUntil(() -> {
            try {
                got.addAll(othersPhone.received());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return got.toString().contains("\"commandId\":2052");
        });
        assertTrue(got.toString(), got.toString().contains("\"commandId\":2052"));

        // on her phone: the red-envelope list shows the room, which she enters; the room's button lists the envelope,
        // its cover snatches a share, the result shows it and she follows the anchor
        ShadowDialog.reset();
        // This phone now belongs to the other viewer, for both the app session and the IM.
        LiveTestSupport.imSignIn(other);
        RedEnvelopeListActivity rooms = Robolectric.buildActivity(RedEnvelopeListActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.rl_red_envelope);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        android.content.Intent[] started = new android.content.Intent[1];
        // The intent is kept in a one-element array because a lambda can't assign a local; polling
        // continues until the click has started an activity.
        waitUntil(() -> (started[0] = shadowOf(rooms).getNextStartedActivity()) != null);
        android.content.Intent enter = started[0];
        // The entering intent carries the anchor's id under EXTRA_USERID.
        assertEquals(anchor.id, enter.getStringExtra("EXTRA_USERID"));
        // The room is opened from the list's own intent rather than one built by the test.
        AudienceActivity2 hers = open(other, enter);
        tapRedEnvelopeButton(hers);
        RecyclerView envelopes = step(SendRedEnvelopeSetMoneyDialog.class).findViewById(R.id.rv_red_envelope_money_or_count);
        // This time the dialog lists the one envelope sent above.
        waitUntil(() -> envelopes.getChildCount() == 1);
        envelopes.getChildAt(0).performClick();
        step(SnatchRedEnvelopeCoverDialog.class).findViewById(R.id.ib_snatch_red_envelope).performClick();
        SnatchRedEnvelopeResultDialog result = step(SnatchRedEnvelopeResultDialog.class);
        TextView share = result.findViewById(R.id.tv_snatch_money_i_got);
        waitUntil(() -> share.getVisibility() == View.VISIBLE && share.getText().length() > 0);
        // A share of the 100-coin envelope lies between 1 and 100; the check takes her server
        // balance to be that share.
        assertTrue(other.coins >= 1 && other.coins <= 100);
        // The result text is the coin count followed by the coin unit string.
        assertEquals(other.coins + getString(R.string.ledou), share.getText().toString());
        // The counter must show one of the ten shares taken.
        assertTrue(((TextView) result.findViewById(R.id.tv_already_santch_number)).getText().toString().startsWith("已领取1/10个"));
        // The result step also makes her follow the anchor, so the server's follow list is polled
        // for the anchor's id.
        waitUntil(() -> other.follows.contains(anchor.id));
        assertTrue(other.follows.contains(anchor.id));
    }

    @Test
    public void aSnatchOfAnEmptiedEnvelopeIsLateAndASendBeyondTheCoinsAsksToRecharge() throws Exception {
        AudienceActivity2 room = enterRoom();
        // the anchor sends one share, another viewer takes it
        State.Account other = server.state.create("reo" + System.nanoTime() + "@example.com", "secret", "other");
        server.state.signIn(other, null);
        // Ten coins cover the envelope the anchor sends below: 10 coins in 1 share.
        anchor.coins = 10;
        // Direct API calls go out as the anchor and then as the other viewer, who snatches that
        // single share with id b1 and so empties the envelope; the session then returns to the
        // viewer whose room is on screen.
        signIn(anchor);
        RetrofitService.Companion.getInstance().getLiveAPI()
                .sendRedEnvelope(new SendRedEnvelopeRequest(10, 1, "cr" + anchor.id, "lr" + anchor.id)).toBlocking().first();
        signIn(other);
        RetrofitService.Companion.getInstance().getLiveAPI().snatchBonus(new SnatchBonusRequest("b1", "cr" + anchor.id)).toBlocking().first();
        signIn(viewer);

        tapRedEnvelopeButton(room);
        RecyclerView envelopes = step(SendRedEnvelopeSetMoneyDialog.class).findViewById(R.id.rv_red_envelope_money_or_count);
        waitUntil(() -> envelopes.getChildCount() == 1);
        envelopes.getChildAt(0).performClick();
        step(SnatchRedEnvelopeCoverDialog.class).findViewById(R.id.ib_snatch_red_envelope).performClick();
        // The viewer's snatch comes too late, and her balance stays at 1000.
        step(SnatchRedEnvelopeLateDialog.class);
        assertEquals(1000, viewer.coins);

        // 100 coins with 50 in hand: refused, the room offers to recharge
        viewer.coins = 50;
        tapRedEnvelopeButton(room);
        // The first next moves from the envelope list to choosing an amount, and the second keeps
        // the default tile and moves to the count.
        step(SendRedEnvelopeSetMoneyDialog.class).findViewById(R.id.tv_envelope_next_step).performClick();
        step(SendRedEnvelopeSetMoneyDialog.class).findViewById(R.id.tv_envelope_next_step).performClick();
        SendRedEnvelopeSetCountDialog count = step(SendRedEnvelopeSetCountDialog.class);
        count.findViewById(R.id.tv_envelope_next_step).performClick();
        count.findViewById(R.id.tv_red_pay_immediately).performClick();
        // The recharge dialog appears in place of the success step, the server took nothing, and
        // the count dialog has closed.
        step(DialogLinkRecharge.class);
        assertEquals(50, viewer.coins);
        assertTrue(!count.isShowing());
    }

    /**
     * Resolves a string resource through the Application; the test uses it for the coin unit shown
     * after the share.
     */
    private static String getString(int id) {
        return Application.getInstance().getString(id);
    }
}
