/*
 * Shared helpers for the community Robolectric tests. signIn starts the stub server through
 * TestServer, creates a uniquely named account and signs it in there. It then writes the account's
 * id, token and device id into the UserSession singleton the clients read, so whatever helper or
 * screen runs next acts as that user. The posting helpers go either through the RetrofitService
 * social API or through the ApiClient command path with postSync. await and shows drive the
 * Robolectric main looper so that asynchronous replies are delivered before the tests assert.
 */
package com.braberio.community;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.braberio.domain.label.Topic;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.xabber.android.data.Application;

import org.json.JSONObject;

import java.util.ArrayList;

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
    /**
     * Private, so the helpers are only ever used statically.
     */
    private CommunityTestSupport() {
    }

    /** Signs a new user in (the session the app keeps) and posts one dynamic with this text. */
    static String signInWithPost(String text) {
        signIn();
        // toBlocking().first() waits for the create call, so the returned socialId already exists
        // on the server when this method returns.
        return RetrofitService.getInstance().getSocialAPI()
                .createSocial(new CreateTrendsCardRequest(text, Collections.<String>emptyList(), "0", "0", ""))
                .toBlocking().first().socialId;
    }

    /** Signs a new user in: the stand-in's account, and the session the app keeps. */
    static State.Account signIn() {
        // TestServer.start() runs on every sign-in, and the nanoTime email keeps each account new
        // even though accounts accumulate in the shared state.
        StubServer server = TestServer.start();
        State.Account a = server.state.create("community" + System.nanoTime() + "@example.com", "secret", "poster");
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
        return a;
    }

    /** Creates a topic the way the composer's topic search does (query/topic with a new name); its id. */
    static String createTopic(String name) throws Exception {
        // The topic is taken as the first search result for its name, and get(0) throws if the
        // list comes back empty.
        return String.valueOf(topics(name, 20).get(0).get_id());
    }

    /** The stand-in's topics (query/topic) matching this search ("": all), the first count of them. */
    static ArrayList<Topic> topics(String search, int count) throws Exception {
        Application app = Application.getInstance();
        JSONObject cmd = new JSONObject();
        // The command carries the query's funcID and the common parameters, then paging as
        // strings: offset 0 and count, so at most the first count matches come back.
        cmd.put("funcID", "20130");
        ApiRequestHelper.getInstance(app).addCommonParams(cmd);
        cmd.put("offset", "0");
        cmd.put("count", String.valueOf(count));
        cmd.put("searchStr", search);
        // handleResponse turns the raw reply into an object that is cast to JSONObject before
        // parsing, and any other type makes the cast throw.
        Object reply = ApiRequestHelper.getInstance(app).handleResponse(postSync(cmd.toString(), ApiClient.queryTopicUrl));
        return ApiRequestHelper.getInstance(app).parseTopicList((JSONObject) reply);
    }

    /** Posts a card (legacy posted/create) with this text in this topic (null: none); its id. */
    static String postCard(String content, String topicId) throws Exception {
        // A non-null topicId becomes a Topic holding only that id, and Long.parseLong throws on an
        // id that is not numeric.
        ArrayList<Topic> topics = new ArrayList<>();
        if (topicId != null) {
            Topic topic = new Topic();
            topic.set_id(Long.parseLong(topicId));
            topics.add(topic);
        }
        Application app = Application.getInstance();
        String post = ApiRequestHelper.getInstance(app).buildPostRequestFull("0", "1", "话题里的帖子", content, "0",
                new ArrayList<>(), new ArrayList<>(), true, topics, null);
        // The id is whatever handleResponse returns, passed through String.valueOf, so a null
        // result becomes the text "null".
        return String.valueOf(ApiRequestHelper.getInstance(app).handleResponse(postSync(post, ApiClient.postedCreateUrl)));
    }

    /** A legacy call, answered before it returns (the raw reply). */
    static String postSync(String cmd, String url) {
        Application app = Application.getInstance();
        // A one-element array lets the anonymous callback hand back the answer. Only onSuccess is
        // overridden, so the answer stays null if that method is never called.
        String[] answer = new String[1];
        ApiClient.getInstance(app).postCommandSync(cmd, url, new HttpCallback(app) {
            @Override
            public void onSuccess(String content) {
                answer[0] = content;
            }
        });
        // Reading the answer right after the call relies on postCommandSync calling back before it
        // returns.
        return answer[0];
    }

    /** Scrolls the list row by row until a row shows this text. */
    static boolean shows(androidx.recyclerview.widget.RecyclerView list, String text) {
        // Steps through every adapter position, scrolling to each one and idling the looper so the
        // row is bound before it is checked. It stops at the first match and returns false when no
        // adapter is set.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (hasText(list, text)) return true;
        }
        return false;
    }

    /**
     * findViewsWithText matches case-insensitively on contained text, so any view whose text
     * includes this string counts.
     */
    static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Runs the main looper until the condition holds (the network calls answer on it), at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of idling plus a 50 ms sleep give the 10 s bound, and the sleep gives
        // other threads time to post their replies to the looper. A final idle runs even if the
        // condition never held, and nothing is thrown in that case, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
