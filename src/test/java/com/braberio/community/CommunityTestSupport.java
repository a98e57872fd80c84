package com.braberio.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lesdo.data.CreateTrendsCardRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/** A signed-in user with one post, and waiting on the main looper. */
final class CommunityTestSupport {
    private CommunityTestSupport() {
    }

    /** Signs a new user in (the session the app keeps) and posts one dynamic with this text. */
    static String signInWithPost(String text) {
        signIn();
        return RetrofitService.getInstance().getSocialAPI()
                .createSocial(new CreateTrendsCardRequest(text, Collections.<String>emptyList(), "0", "0", ""))
                .toBlocking().first().socialId;
    }

    /** Signs a new user in: the stand-in's account, and the session the app keeps. */
    static State.Account signIn() {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("community" + System.nanoTime() + "@example.com", "secret", "poster");
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
        return a;
    }

    /** Runs the main looper until the condition holds (the network calls answer on it), at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
