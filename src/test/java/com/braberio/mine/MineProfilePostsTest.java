/*
 * Checks that the mine tab shows the user's newest post and that its more link opens the list of
 * the user's posts. post() creates a post synchronously through ApiClient under the shared
 * session, so both posts exist on the server before the tab loads. The tab's card must show the
 * second, later post, and the list opened for the user's id must hold exactly two.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.UserSession;
import com.braberio.mine.publish.SocialPublishedActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubserver.State;
import stubserver.StubServer;

/** The profile shows one's latest post (query/dynamicUser), and its "all posts" opens the list of one's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineProfilePostsTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private static void post(String title) {
        Application app = Application.getInstance();
        // Builds a post request whose title is the argument and whose body is the title followed
        // by fixed text, with empty lists for the remaining arguments.
        String post = ApiRequestHelper.getInstance(app).buildPostRequestFull("0", "1", title, title + "的内容", "0",
                new ArrayList<>(), new ArrayList<>(), true, new ArrayList<>(), null);
        // A one-element array lets the anonymous callback hand its result out; the assertion below
        // needs onSuccess to have run by the time postCommandSync returns, and fails with null
        // otherwise.
        String[] answer = new String[1];
        ApiClient.getInstance(app).postCommandSync(post, ApiClient.postedCreateUrl, new HttpCallback(app) {
            @Override
            public void onSuccess(String content) {
                answer[0] = content;
            }
        });
        assertNotNull(answer[0]);
    }

    @Test
    public void latestPostShowsAndAllPostsOpen() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("posts" + System.nanoTime() + "@example.com", "secret", "poster");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        post("第一帖");
        post("最新的帖子");

        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // The name in tv_user_name marks that the tab's requests have returned before the post
        // card is read.
        waitUntil(() -> "poster".equals(text(tab, R.id.tv_user_name)));
        assertEquals(android.view.View.VISIBLE, tab.findViewById(R.id.ll_posted).getVisibility());
        assertEquals("我的帖子", text(tab, R.id.tv_post_card_title));
        assertEquals("最新的帖子", text(tab, R.id.tv_post_title));
        tab.findViewById(R.id.tv_more_post).performClick();
        Intent all = shadowOf(tab).getNextStartedActivity();
        assertEquals(SocialPublishedActivity.class.getName(), all.getComponent().getClassName());
        // The list is opened with the user's own id as uid.
        assertEquals(a.id, all.getStringExtra("uid"));

        SocialPublishedActivity list = Robolectric.buildActivity(SocialPublishedActivity.class, all).setup().get();
        RecyclerView cards = list.findViewById(R.id.dynamic_list);
        // The wait ends as soon as two cards are present, and the exact check that follows fails
        // if more appear.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() >= 2);
        assertEquals(2, cards.getAdapter().getItemCount());
    }
}
