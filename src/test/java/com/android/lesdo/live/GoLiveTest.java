/*
 * Drives the going-live flow end to end against the test server in one test. It signs an anchor
 * in, clicks through the live tab and the going-live screen, and builds each next activity from
 * the Intent the previous one started, because Robolectric records started activities instead of
 * launching them. Side accounts (an anchor with no gifts, a fan and a later anchor) are made on
 * the same server. The shared UserSession or the signed-in account is switched between them, so
 * each request goes out as the right user. waitUntil, nextStarted and texts are the polling and
 * view-dump helpers every step leans on.
 */
package com.android.lesdo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.live.TabLiveActivity;
import com.braberio.utils.UserUtils;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.State;
import stubserver.StubServer;

/**
 * Going live: the live tab's start button opens the going-live screen, whose start button opens the room on the
 * server and then the anchor's room, which enters it and publishes; its close button shows the live's summary (its
 * coins, the anchor's days of live and the share of anchors it beat), and ending there stops the live: the live tab no
 * longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GoLiveTest {

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper on each pass, which gives
     * about five seconds of real time. It returns quietly on timeout, so each call is followed by
     * an assert of the same condition.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by "|". A row
     * holding "a" and "b" gives "a|b|"; a view that is neither a TextView nor a ViewGroup adds
     * nothing.
     */
    private static String texts(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * The one-element array lets the lambda keep the Intent it polled. getNextStartedActivity
     * removes the Intent it returns, so successive calls yield the started activities in order.
     */
    private static Intent nextStarted(ShadowActivity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = activity.getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    @Test
    public void theStartButtonsOpenTheGoingLiveScreenThenTheAnchorsRoom() throws Exception {
        StubServer server = TestServer.start();
        // The nanoTime suffix keeps this run's e-mails and names apart from the accounts other
        // tests create on the same server.
        long n = System.nanoTime();
        State.Account anchor = server.state.create("star" + n + "@example.com", "secret", "star" + n);
        server.state.signIn(anchor, null);
        // The session fields are filled by hand with the anchor's server-side id and token, so the
        // app's own requests go out as this anchor.
        UserSession session = UserSession.getInstance(null);
        session.userId = anchor.id;
        session.token = anchor.token;
        session.deviceId = "device";
        session.name = "star" + n;
        // Camera and microphone are granted up front, so the going-live screens never wait on a
        // permission prompt.
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        TabLiveActivity tab = Robolectric.buildActivity(TabLiveActivity.class).create().start().resume().visible().get();
        tab.findViewById(R.id.btn_start_live).performClick();
        Intent goLive = nextStarted(shadowOf(tab));
        assertEquals(StartLiveActivity.class.getName(), goLive.getComponent().getClassName());

        StartLiveActivity screen = Robolectric.buildActivity(StartLiveActivity.class, goLive).create().start().resume().visible().get();
        // tv_confirm is polled for instead of read at once, so the click only happens after the
        // view exists.
        waitUntil(() -> screen.findViewById(R.id.tv_confirm) != null);
        screen.findViewById(R.id.tv_confirm).performClick();
        Intent room = nextStarted(shadowOf(screen));
        assertEquals(LiveActivity2.class.getName(), room.getComponent().getClassName());
        assertEquals(anchor.id, room.getStringExtra("EXTRA_USERID"));
        // The going-live screen finishes itself once it has handed over to the room.
        assertTrue(screen.isFinishing());
        // the server has the anchor's room open
        boolean[] live = new boolean[1];
        // checkLiving runs the first callback when the server reports the anchor as live.
        // Otherwise the flag stays false, and the assert below fails after the wait.
        UserUtils.Companion.checkLiving(anchor.id, () -> live[0] = true, null);
        waitUntil(() -> live[0]);
        assertTrue(live[0]);
        // another anchor is live with no gifts; a viewer gives this live two castles (2628 coins), so it exceeds that one
        // at least (other tests' lives share the stand-in)
        State.Account low = server.state.create("low" + n + "@example.com", "secret", "low" + n);
        State.Account fan = server.state.create("fan" + n + "@example.com", "secret", "fan" + n);
        server.state.signIn(low, null);
        server.state.signIn(fan, null);
        // 3000 coins cover the two gifts sent below, with coins to spare.
        fan.coins = 3000;
        LiveTestSupport.signIn(low);
        // Opening a room under low's sign-in makes low a live anchor with no gifts. That gives the
        // beaten-anchors share checked later something this live must exceed.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("low " + n, "0", "0", "low" + n, "android", "wifi", "", 0)).toBlocking().first();
        LiveTestSupport.signIn(fan);
        RetrofitService.Companion.getInstance().getLiveAPI()
                .sendGift(new com.android.lesdo.live.net.SendGiftRequest(anchor.id, 5, 2, 0, "")).toBlocking().first();
        // The anchor is signed back in because the room built next makes its requests under the
        // signed-in account.
        LiveTestSupport.signIn(anchor);

        // the anchor's room enters its own room and shows it (on Wi-Fi it loads at once)
        ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        LiveActivity2 anchorRoom = Robolectric.buildActivity(LiveActivity2.class, room).create().start().resume().visible().get();
        TextView name = anchorRoom.findViewById(R.id.master_name);
        // The name is filled in asynchronously after the room loads, so an empty text means it has
        // not arrived yet.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("star" + n, name.getText().toString());
        LiveTestSupport.shot(anchorRoom, "live_anchor_room");

        // closing: the summary of the running live (its coins, the anchor's first day, ahead of every other anchor), then
        // ending it
        anchorRoom.findViewById(R.id.close_btn).performClick();
        TextView coins = anchorRoom.findViewById(R.id.tv_finish_live_coin_count);
        waitUntil(() -> coins.getText().length() > 0);
        assertTrue(anchorRoom.findViewById(R.id.layout_prepare_live_finish).isShown());
        // The coin total must equal the two gifts exactly, so any other gift to this fresh anchor
        // would change it.
        assertEquals("2628姬金", coins.getText().toString());
        assertEquals("这是你直播的第1天", ((TextView) anchorRoom.findViewById(R.id.text_days)).getText().toString());
        // matches() needs the whole text to fit the pattern. A share of 0 fails the check below.
        java.util.regex.Matcher rate = java.util.regex.Pattern.compile("本场直播超过了(\\d+)%的主播")
                .matcher(((TextView) anchorRoom.findViewById(R.id.tv_prepare_score_desc)).getText());
        assertTrue(rate.matches() && Integer.parseInt(rate.group(1)) > 0);
        LiveTestSupport.shot(anchorRoom, "live_end_summary");
        // cancel on the summary ends the live and finishes the room.
        anchorRoom.findViewById(R.id.cancel).performClick();
        waitUntil(anchorRoom::isFinishing);
        assertTrue(anchorRoom.isFinishing());
        // another anchor is live; the list shows that one and no longer this one
        State.Account other = server.state.create("other" + n + "@example.com", "secret", "other" + n);
        server.state.signIn(other, null);
        // The session switches to other, so the getSquareInfo call below opens other's room and
        // the tab built next loads its list under that account.
        session.userId = other.id;
        session.token = other.token;
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("room " + n, "0", "0", "other" + n, "android", "wifi", "", 0)).toBlocking().first();
        TabLiveActivity again = Robolectric.buildActivity(TabLiveActivity.class).create().start().resume().visible().get();
        RecyclerView list = again.findViewById(R.id.rv_live_list);
        waitUntil(() -> list.getChildCount() > 0);
        String shown = texts(list);
        // The dumped list text is the assert's message, so a failing run shows what the tab
        // listed.
        assertTrue(shown, shown.contains("other" + n) && !shown.contains("star" + n));
    }
}
