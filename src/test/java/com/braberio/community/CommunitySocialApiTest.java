/*
 * Robolectric test that calls the social API directly through the RetrofitService client, with no
 * screen, against the stub server from TestServer. It signs an account in on the server and copies
 * its id and token into UserSession, which the client reads for requests. It then creates a post,
 * reads it back and likes it twice. Each call is made synchronous with toBlocking().first(), and a
 * result of 0 is taken as success.
 */
package com.braberio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.android.lesdo.data.CreateTrendsCardRequest;
import com.android.lesdo.data.LikeSocialBaseRequest;
import com.android.lesdo.data.SocialDetailRequest;
import com.android.lesdo.domain.social.SocialTrends;
import com.android.lesdo.domain.social.SocialsDetail;
import com.android.lesdo.domain.social.SocialsLikeSocial;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.SocialAPI;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.State;
import stubserver.StubServer;

/** A post goes out through SocialAPI (the DES cmd protocol), opens in detail, and takes one like per user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunitySocialApiTest {

    @Test
    public void aPostIsCreatedOpenedAndLikedOnce() {
        StubServer server = TestServer.start();
        // A nanoTime email keeps the account new on every run, since the server is shared.
        State.Account a = server.state.create("poster" + System.nanoTime() + "@example.com", "secret", "poster");
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        // deviceId is set too, matching what signIn in the support class sets.
        session.deviceId = "device";
        SocialAPI api = RetrofitService.getInstance().getSocialAPI();

        SocialTrends created = api.createSocial(new CreateTrendsCardRequest("第一条动态", Collections.<String>emptyList(), "0", "0", ""))
                .toBlocking().first();
        assertEquals(0, created.result);
        assertNotNull(created.socialId);

        SocialsDetail detail = api.getSocialDetail(new SocialDetailRequest(created.socialId, 0, 100)).toBlocking().first();
        assertEquals(0, detail.result);
        assertEquals("第一条动态", detail.getSocialContent());

        SocialsLikeSocial liked = api.likeSocial(new LikeSocialBaseRequest(created.socialId)).toBlocking().first();
        assertEquals(0, liked.result);
        // likeNum comes back as a string, so it is compared with "1" rather than 1.
        assertEquals("1", liked.likeNum);
        SocialsLikeSocial again = api.likeSocial(new LikeSocialBaseRequest(created.socialId)).toBlocking().first();
        // A second like by the same user must not give result 0, though the exact error code is
        // not checked.
        assertNotEquals(0, again.result);
    }
}
