/*
 * Starts a live room as one account through the live API, then switches the client session to a
 * second account. It opens TabLiveActivity and checks that the room's topic heads the live list.
 * signIn here only sets UserSession; both accounts are already signed in on the server, so it only
 * changes which account makes the requests.
 */
package com.braberio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.live.model.StartLiveInfo;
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

import stubserver.State;
import stubserver.StubServer;

/** The live tab: its live page lists the rooms now live (a card opening its room: AudienceRoomTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTabTest {

    private static void signIn(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
    }

    /**
     * Up to 500 rounds of a 10 ms sleep followed by running the main looper, so about five seconds
     * before giving up silently.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheRoomsLive() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account anchor = server.state.create("anchor" + n + "@example.com", "secret", "anchor" + n);
        State.Account viewer = server.state.create("viewer" + n + "@example.com", "secret", "viewer" + n);
        server.state.signIn(anchor, null);
        server.state.signIn(viewer, null);
        signIn(anchor);
        // toBlocking().first() waits for the single response, so the room exists before the viewer
        // opens the tab; a result of 0 is what the test takes as started.
        StartLiveInfo started = RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("topic " + n, "0", "0", "anchor" + n, "android", "wifi", "", 0))
                .toBlocking().first();
        assertEquals(0, started.getResult());
        signIn(viewer);

        TabLiveActivity activity = Robolectric.buildActivity(TabLiveActivity.class).create().start().resume().visible().get();
        RecyclerView list = activity.findViewById(R.id.rv_live_list);
        // Waiting for both adapter items and laid-out children avoids reading getChildAt(0) before
        // any row is bound.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        // Only a lower bound is checked on the count; the first row is expected to carry this
        // room's topic.
        assertTrue(list.getAdapter().getItemCount() >= 1);
        TextView title = list.getChildAt(0).findViewById(R.id.text_live_list_title);
        assertEquals("topic " + n, title.getText().toString());
    }
}
