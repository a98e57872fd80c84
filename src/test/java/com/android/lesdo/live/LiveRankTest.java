/*
 * Checks the anchors' day ranking end to end against the stub server. Two anchors go live, and a
 * viewer with coins sends one of them twice as many of the same gift as the other. The ranking
 * screen must then list the richer anchor first with her coin total, and the other anchor second.
 * The helpers write straight into the app's UserSession singleton, so each request goes out as
 * whoever was signed in last, and the order of the signIn calls decides who sends what.
 */
package com.android.lesdo.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.live.net.SendGiftRequest;
import com.android.lesdo.protocal.RetrofitService;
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

/** The anchors' day ranking (the live tab's ranking button): anchors ordered by the coins their gifts brought today, the first three in the header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRankTest {

    /**
     * Points the app's shared session at this account and leaves the session's name as it was,
     * unlike LiveTestSupport.signIn; nothing is sent to the server.
     */
    private static void signIn(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
    }

    /**
     * Signs in as the anchor and opens her live room on the server; the blocking first() waits for
     * the reply, so the room exists before any gift is sent.
     */
    private static void goLive(State.Account anchor) {
        signIn(anchor);
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("topic", "0", "0", anchor.name(), "android", "wifi", "", 0))
                .toBlocking().first();
    }

    /**
     * Sends num gifts of giftId to the anchor as whoever is signed in, and fails the test unless
     * the server answers with result 0.
     */
    private static void sendGift(State.Account anchor, int giftId, int num) {
        assertEquals(0, RetrofitService.Companion.getInstance().getLiveAPI()
                .sendGift(new SendGiftRequest(anchor.id, giftId, num, 0, "")).toBlocking().first().result);
    }

    @Test
    public void ranksTheAnchorsByTheCoinsTheirGiftsBroughtToday() throws Exception {
        StubServer server = TestServer.start();
        // The nanoTime suffix keeps these accounts' emails and names unique on a server that other
        // tests also use.
        long n = System.nanoTime();
        State.Account small = server.state.create("small" + n + "@example.com", "secret", "small" + n);
        State.Account big = server.state.create("big" + n + "@example.com", "secret", "big" + n);
        State.Account viewer = server.state.create("fan" + n + "@example.com", "secret", "fan" + n);
        for (State.Account a : new State.Account[]{small, big, viewer}) server.state.signIn(a, null);
        // 10,000 coins covers both gifts, 3120 + 6240 = 9360.
        viewer.coins = 10_000;
        goLive(small);
        goLive(big);
        // The gifts must go out as the viewer, so the session switches back to her after the
        // anchors went live.
        signIn(viewer);
        // more than any other test's anchor takes in a day (the stand-in is shared): 3120 and 6240 coins
        sendGift(small, 4, 6);
        sendGift(big, 4, 12);

        // The screen is opened with type 0 and loads its list asynchronously after it becomes
        // visible.
        LiveRankActivity activity = Robolectric.buildActivity(LiveRankActivity.class, new Intent().putExtra("type", 0))
                .create().start().resume().visible().get();
        TextView first = activity.findViewById(R.id.tv_name_1);
        // Polls at most 500 times, about five seconds, draining the main looper so the response
        // reaches the views; it stops as soon as the first name shows.
        for (int i = 0; i < 500 && first.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("big" + n, first.getText().toString());
        // 6240 is twice small's 3120 because big received twelve of the same gift against small's
        // six.
        assertEquals("6240", ((TextView) activity.findViewById(R.id.tv_income_1)).getText().toString());
        assertEquals("small" + n, ((TextView) activity.findViewById(R.id.tv_name_2)).getText().toString());
    }
}
