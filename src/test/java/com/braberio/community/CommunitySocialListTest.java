package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.activity.SociallistActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** A user's fans list (SociallistActivity, tab 2, as the profile opens it) shows who follows the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunitySocialListTest {

    @Test
    public void theFansListShowsTheFollowers() throws Exception {
        StubServer server = TestServer.start();
        State.Account me = server.state.create("fans" + System.nanoTime() + "@example.com", "secret", "被关注的人");
        State.Account fan = server.state.create("fan" + System.nanoTime() + "@example.com", "secret", "粉丝甲");
        fan.follows.add(me.id);
        server.state.signIn(me, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = me.id;
        session.token = me.token;
        session.deviceId = "device";

        Intent intent = new Intent(Application.getInstance(), SociallistActivity.class).putExtra("tab", 2).putExtra("targetId", me.id);
        SociallistActivity list = Robolectric.buildActivity(SociallistActivity.class, intent).setup().get();
        ListView users = list.findViewById(R.id.lv_social_list);
        await(() -> hasText(users, "粉丝甲"));
        assertTrue(hasText(users, "粉丝甲"));
    }

    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
