/*
 * Runs the profile's all-posts list against the TestServer stub. signIn creates an account, signs
 * it in on the server state and copies its id and token into UserSession. postCard posts through
 * the legacy create endpoint, and openAllPosts goes from UserProfileActivity through
 * ProfileClickHandler to SocialPublishedActivity. One test hides a card through its action popup:
 * the author then sees it marked, while a second account sees neither the card nor the action
 * button. The other test posts 25 cards and checks that scrolling loads the rest after the first
 * 20.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.braberio.mine.ProfileIntents;
import com.braberio.mine.UserProfileActivity;
import com.braberio.mine.pro.ProfileClickHandler;
import com.braberio.mine.publish.SocialPublishedActivity;
import com.xabber.android.data.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;
import stubserver.StubServer;

/** A user's card list (the profile's "all posts"): its author hides a card through the card's action button; others don't see it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityUserCardsTest {

    @Test
    public void aHiddenCardIsMarkedForItsAuthorAndLeftOutForOthers() throws Exception {
        StubServer server = TestServer.start();
        State.Account author = signIn(server, "author");
        postCard("看得见的卡片");
        postCard("藏起来的卡片");
        RecyclerView own = openAllPosts(author.id).findViewById(R.id.dynamic_list);
        // Cards load asynchronously, so the test waits for the newest card's text. The list is
        // expected newest first, so child 0 is the card posted last.
        await(() -> hasText(own, "藏起来的卡片"));
        View card = own.getChildAt(0);
        assertTrue(hasText(card, "藏起来的卡片"));
        // Before hiding, the card's card_isvisible marker is gone.
        assertEquals(View.GONE, card.findViewById(R.id.card_isvisible).getVisibility());

        // The action button opens a popup window and its visibility entry opens a confirmation
        // dialog; the positive button confirms the hide.
        card.findViewById(R.id.iv_action).performClick();
        shadowOf(Application.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cardinfo_visibile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The hide finishes asynchronously; getChildAt(0) is read again on each poll because the
        // row may be rebound after the change.
        await(() -> own.getChildAt(0).findViewById(R.id.card_isvisible).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, own.getChildAt(0).findViewById(R.id.card_isvisible).getVisibility());

        // Signing in as a new account overwrites the session, so the list is reopened as a
        // visitor.
        signIn(server, "guest");
        RecyclerView others = openAllPosts(author.id).findViewById(R.id.dynamic_list);
        await(() -> hasText(others, "看得见的卡片"));
        assertTrue(hasText(others, "看得见的卡片"));
        assertFalse(hasText(others, "藏起来的卡片"));
        // For a visitor, the remaining card has no action button.
        assertEquals(View.GONE, others.getChildAt(0).findViewById(R.id.iv_action).getVisibility());
    }

    @Test
    public void aFastScrollPastTheTwelfthRowFromTheEndLoadsTheNextPage() throws Exception {
        State.Account author = signIn(TestServer.start(), "pager");
        for (int i = 0; i < 25; i++) postCard("卡片" + i);
        RecyclerView list = openAllPosts(author.id).findViewById(R.id.dynamic_list);
        // The first page stops at 20 of the 25 cards. The large scrollBy reaches the end of the
        // list, and the next page brings the remaining 5, giving 25.
        await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** The profile's "all posts" (ProfileClickHandler), and the screen it starts. */
    private static Activity openAllPosts(String userId) {
        Intent profile = ProfileIntents.profileIntent(Application.getInstance(), userId);
        Activity host = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        new ProfileClickHandler(host).onClickAllPostCard(userId);
        Intent opened = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SocialPublishedActivity.class, opened).setup().get();
    }

    private static State.Account signIn(StubServer server, String name) {
        // The nanoTime suffix keeps the e-mail unique, so repeated calls and repeated runs never
        // collide on an existing account.
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        // The session fields are set directly, so later app requests carry this account's id and
        // token and a fixed device id.
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
        return a;
    }

    /** A card of the signed-in user (legacy posted/create). */
    private static void postCard(String content) {
        Application app = Application.getInstance();
        String[] answer = new String[1];
        // postCommandSync runs the request and its callback before returning, so answer[0] is set
        // only if onSuccess ran; the assertion below fails the test when the post did not succeed.
        ApiClient.getInstance(app).postCommandSync(ApiRequestHelper.getInstance(app).buildPostRequestFull("0", "1", "", content, "0",
                new ArrayList<>(), new ArrayList<>(), true, new ArrayList<>(), null), ApiClient.postedCreateUrl, new HttpCallback(app) {
            @Override
            public void onSuccess(String content) {
                answer[0] = content;
            }
        });
        assertNotNull(answer[0]);
    }

    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText walks the view and its descendants and collects views whose text
        // contains the given string, ignoring case.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
