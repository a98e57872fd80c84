/*
 * Signs an account in on the stub server, copies its id and token into UserSession, and triggers
 * GiftManager's load. It then checks that GiftUtil's lookup by id returns gifts with the expected
 * price and free flag. The load completes on its own schedule, so the test polls the lookup.
 */
package com.braberio.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.braberio.live.model.GiftInfo;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** The main tabs load the room gift list from the backend (GiftManager); the rooms then find each gift by id, with its price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftListTest {

    @Test
    public void theGiftListLoadedAtTheMainTabsIsWhatTheRoomsLookUp() throws InterruptedException {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("viewer" + System.nanoTime() + "@example.com", "secret", "viewer");
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";

        GiftManager.Companion.getInstance().load();
        // Polls every 50 ms for up to 10 seconds until gift 4 is present; on timeout the
        // assertNotNull below fails.
        long end = System.currentTimeMillis() + 10_000;
        while (GiftUtil.getInstance().getGiftByID(4) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        GiftInfo.GiftListBean car = GiftUtil.getInstance().getGiftByID(4);
        assertNotNull(car);
        assertEquals(520, car.getGiftPrice());
        // Gift 1 is expected to be marked free, with getIsFree of 1.
        assertEquals(1, GiftUtil.getInstance().getGiftByID(1).getIsFree());
    }
}
