/*
 * Robolectric tests that drive the card detail screen and the notice list against the stub server
 * that TestServer starts. The tests switch the shared UserSession between freshly signed-in
 * accounts, so one user posts and others comment. signIn both creates an account and overwrites
 * that session, so each test re-selects the acting user with use() just before the call or screen
 * that must run as that user. Screens fetch asynchronously, so every check first waits with await
 * on the main looper.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.hasText;
import static com.braberio.community.CommunityTestSupport.postCard;
import static com.braberio.community.CommunityTestSupport.postSync;
import static com.braberio.community.CommunityTestSupport.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.android.braberio.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.activity.CardNoticeListActivity;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.regex.Pattern;

import stubserver.State;

/** The post detail on the legacy card: its comments with their times as the screen shows them, and the author's notices of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityNoticesTest {

    /**
     * Points the shared UserSession at an account signIn already created, without creating a new
     * one. Later requests and screens run as that user until the session is changed again.
     */
    private static void use(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
    }

    /** A comment on the card by the signed-in user; its id. */
    private static String comment(String cardId, String text) throws Exception {
        // The reply postSync returns is encrypted, so it is decrypted before the JSON is parsed. A
        // reply without commentId makes getString throw and fails the test.
        ApiRequestHelper helper = ApiRequestHelper.getInstance(Application.getInstance());
        String reply = postSync(helper.buildCommentRequest(cardId, "", "", text, "0", new ArrayList<>(), null, 0), ApiClient.postedCommentUrl);
        return new JSONObject(helper.decryptResponse(reply)).getString("commentId");
    }

    @Test
    public void theDetailShowsItsTimesAsTheScreenReadsThem() throws Exception {
        // The author posts, a second signIn makes a different user the commenter, and use(author)
        // switches back so the detail opens as the post's owner.
        State.Account author = signIn();
        String cardId = postCard("看时间的帖子", null);
        signIn();
        comment(cardId, "看时间的评论");
        use(author);
        CardInfoSupportEmojiActivity detail = Robolectric.buildActivity(CardInfoSupportEmojiActivity.class,
                CardInfoSupportEmojiActivity.buildPostIntent(Application.getInstance(), cardId, "test")).setup().get();
        ListView content = detail.findViewById(R.id.lv_cardinfo_comment);
        // Waits until the comment row is rendered before checking its time. The comment was made
        // moments ago, so its time is expected to read as the just-now text rather than as a raw
        // number.
        await(() -> hasText(content, "看时间的评论"));
        assertTrue(hasText(content, "刚刚"));
        // showsMillis walks every TextView under the list, so a raw timestamp anywhere in the rows
        // fails this.
        assertFalse(showsMillis(content));
    }

    @Test
    public void aDeletedCommentLeavesTheNotices() throws Exception {
        // Three accounts act here: the author, the user whose comment is deleted, and a third
        // whose comment must survive. The nanoTime suffixes keep the texts unique on the shared
        // server.
        State.Account author = signIn();
        String cardId = postCard("等评论的帖子", null);
        State.Account deleter = signIn();
        String gone = comment(cardId, "会删掉的评论" + System.nanoTime());
        signIn();
        String kept = "留下的评论" + System.nanoTime();
        comment(cardId, kept);
        // Only the deleted comment's own author is switched in for the delete, which goes to the
        // same URL as comment creation.
        use(deleter);
        postSync(ApiRequestHelper.getInstance(Application.getInstance()).buildCommentDeleteRequest(cardId, gone), ApiClient.postedCommentUrl);

        use(author);
        CardNoticeListActivity notices = Robolectric.buildActivity(CardNoticeListActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.card_notice_list);
        // Waiting on the kept comment proves the list has loaded, so the absence check below is
        // not passing only because the list is still empty.
        await(() -> hasText(list, kept));
        assertTrue(hasText(list, kept));
        // The check uses the fixed prefix without the nanoTime suffix, so it still matches the
        // deleted comment's full text.
        assertFalse(hasText(list, "会删掉的评论"));
    }

    /** Whether a row shows a raw time in milliseconds (13 digits). */
    private static boolean showsMillis(android.view.View view) {
        // A TextView is tested for any run of 13 digits, a ViewGroup is searched child by child,
        // and any other view counts as false. For example, text holding 1234567890123 matches, and
        // find() also matches 13 digits inside a longer run.
        if (view instanceof android.widget.TextView) {
            return Pattern.compile("\\d{13}").matcher(((android.widget.TextView) view).getText()).find();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsMillis(group.getChildAt(i))) return true;
        }
        return false;
    }
}
