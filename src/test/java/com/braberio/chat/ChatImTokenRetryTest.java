package com.braberio.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.libim.ImStateManager;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The IM sign-in: a refused IM ticket request is retried three times, one second longer each, then the IM state gives up (-2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatImTokenRetryTest {
    @Test
    public void refusedTicketRequestsRetryThreeTimesThenGiveUp() throws Exception {
        TestServer.start();
        UserSession.getInstance().userId = "999999";
        UserSession.getInstance().token = "not-a-session";
        List<Integer> states = new ArrayList<>();
        ImStateManager.Companion.getInstance().getState().observeForever(states::add);
        states.clear();

        BraberioImHelper.INSTANCE.scheduleImTokenRequest(false);
        long end = System.currentTimeMillis() + 20_000;
        while (!states.contains(-2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(List.of(-1, -2), states);
        // the first try and three retries
        assertEquals(4, BraberioImHelper.INSTANCE.getRequestCount());

        // a fresh request starts over
        states.clear();
        BraberioImHelper.INSTANCE.scheduleImTokenRequest(false);
        assertEquals(0, BraberioImHelper.INSTANCE.getRequestCount());
        end = System.currentTimeMillis() + 5_000;
        while (!states.contains(-1) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertFalse(states.contains(-2));
        assertEquals(List.of(-1), states);
    }
}
