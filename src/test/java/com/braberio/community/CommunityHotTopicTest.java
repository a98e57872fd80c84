/*
 * Tests the topic pages of the community: the topic list opening a topic's posts, a card opening
 * its detail, a card being continued and liked, and the paging of a topic's card list. Most tests
 * begin with postInNewTopic. It signs a user in, creates a uniquely named topic and posts one
 * card, leaving the topic's name and the card's id in two static fields that the tests read.
 * Activities are built with Robolectric, and the intents they start are read from the shadow and
 * launched by hand. CommunityTestSupport.await then polls until a view shows a text or a count
 * changes. The paging tests count the fragment's replies through its LoadingCallback, whose hide
 * runs once per reply.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.createTopic;
import static com.braberio.community.CommunityTestSupport.hasText;
import static com.braberio.community.CommunityTestSupport.postCard;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.activity.HotTopicActivity;
import com.android.braberio.activity.TopicActivity;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.activity.ContinueCreateCardActivity;
import com.android.lesdo.activity.fragment.community.TopicCardFragment;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DesCipher;
import com.xabber.android.data.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A topic of the topic list opens its posts (HotTopicActivity with TopicCardFragment's card list), a card its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityHotTopicTest {

    @Test
    public void aTopicOpensItsPosts() throws Exception {
        String topicId = postInNewTopic();

        TopicActivity list = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ListView topicList = list.findViewById(R.id.lv_topics);
        // rowOf scrolls to the end before each search, because the newest topic is listed last and
        // may be off screen.
        await(() -> rowOf(topicList, lastTopicName) >= 0);
        int row = rowOf(topicList, lastTopicName);
        assertTrue(row >= 0);
        // getChildAt counts from the first visible row, so the adapter position is the first
        // visible position plus the row; performItemClick needs both the view and that position.
        int position = topicList.getFirstVisiblePosition() + row;
        topicList.performItemClick(topicList.getChildAt(row), position, position);

        // The click only records an intent for HotTopicActivity, which is then launched by hand to
        // see the topic's cards.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(HotTopicActivity.class.getName(), opened.getComponent().getClassName());
        HotTopicActivity posts = Robolectric.buildActivity(HotTopicActivity.class, opened).setup().get();
        RecyclerView cards = posts.findViewById(R.id.chanel_list);
        await(() -> hasText(cards, "话题帖子的内容"));
        assertTrue(hasText(cards, "话题帖子的内容"));
    }

    /** A topic's card page made by the plain factory (no topic given) opens with its list. */
    @Test
    public void aTopicPageFromThePlainFactoryOpens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view with the card list exists right
        // after this line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TopicCardFragment.newInstance()).commitNow();
        assertNotNull(host.findViewById(R.id.chanel_list));
    }

    /** A card of a topic's list opens the legacy card detail, which shows the card from the stand-in. */
    @Test
    public void aCardOpensItsDetail() throws Exception {
        String topicId = postInNewTopic();
        // getTopicPostsIntent takes the topic id as a long, so the string id from createTopic is
        // parsed.
        HotTopicActivity posts = Robolectric.buildActivity(HotTopicActivity.class,
                HotTopicActivity.getTopicPostsIntent(Application.getInstance(), Long.parseLong(topicId))).setup().get();
        RecyclerView cards = posts.findViewById(R.id.chanel_list);
        await(() -> hasText(cards, "话题帖子的内容"));
        View card = null;
        // Keeps the last shown child with the card's text; the topic holds only the one card
        // posted to it.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (hasText(cards.getChildAt(i), "话题帖子的内容")) card = cards.getChildAt(i);
        }
        assertNotNull(card);
        card.performClick();

        Intent opened = shadowOf(posts).getNextStartedActivity();
        assertEquals(CardInfoSupportEmojiActivity.class.getName(), opened.getComponent().getClassName());
        CardInfoSupportEmojiActivity detail = Robolectric.buildActivity(CardInfoSupportEmojiActivity.class, opened).setup().get();
        // The detail shows the card's own text in its comment list view, so the wait looks for it
        // there.
        ListView content = detail.findViewById(R.id.lv_cardinfo_comment);
        await(() -> hasText(content, "话题帖子的内容"));
        assertTrue(hasText(content, "话题帖子的内容"));
    }

    /** The card's owner continues it from its detail; the detail, loaded again, shows the continuation. */
    @Test
    public void theOwnerContinuesACardFromItsDetail() throws Exception {
        postInNewTopic();
        // buildPostIntent opens the detail for lastCardId directly, and the card's author is still
        // the signed-in user.
        CardInfoSupportEmojiActivity detail = Robolectric.buildActivity(CardInfoSupportEmojiActivity.class,
                CardInfoSupportEmojiActivity.buildPostIntent(Application.getInstance(), lastCardId, "test")).setup().get();
        ListView content = detail.findViewById(R.id.lv_cardinfo_comment);
        await(() -> hasText(content, "话题帖子的内容"));
        detail.findViewById(R.id.title_continue_card).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContinueCreateCardActivity.class.getName(), opened.getComponent().getClassName());

        ContinueCreateCardActivity more = Robolectric.buildActivity(ContinueCreateCardActivity.class, opened).setup().get();
        ((EditText) more.findViewById(R.id.et_createCard_content)).setText("续写的内容");
        more.findViewById(R.id.btn_createcard_submit).performClick();
        await(more::isFinishing);
        // The continue screen must finish with RESULT_OK; receiveResult passes that result back to
        // the detail, after which the detail must show the added text.
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, null);
        await(() -> hasText(content, "续写的内容"));
        assertTrue(hasText(content, "续写的内容"));
    }

    /** A like in the card detail (its animation through YoYo) counts: the count shows it and the stand-in keeps it. */
    @Test
    public void aLikeInTheCardDetailCounts() throws Exception {
        postInNewTopic();
        String cardId = lastCardId;
        // A second user signs in, so the like comes from someone other than the card's author.
        signInWithPost("点赞的人");
        CardInfoSupportEmojiActivity detail = Robolectric.buildActivity(CardInfoSupportEmojiActivity.class,
                CardInfoSupportEmojiActivity.buildPostIntent(Application.getInstance(), cardId, "test")).setup().get();
        ListView content = detail.findViewById(R.id.lv_cardinfo_comment);
        await(() -> hasText(content, "话题帖子的内容"));
        detail.findViewById(R.id.btn_like).performClick();
        TextView count = detail.findViewById(R.id.tv_enjou_num);
        // The count is checked right after the click, so the view must update before any server
        // reply.
        assertEquals("1", count.getText().toString());
        String[] enjoyNum = new String[1];
        // Polls the server's own count; the array slot keeps the last value read so the assertion
        // below can check it after the wait.
        await(() -> (enjoyNum[0] = enjoyNumOf(cardId)) != null && enjoyNum[0].equals("1"));
        assertEquals("1", enjoyNum[0]);
    }

    /** Flung to its end, a topic's list (twenty cards a page) asks for the next page. */
    @Test
    public void aTopicListFlungToItsEndLoadsTheNextPage() throws Exception {
        // With 25 cards at twenty per page, the first load gives 20 items and the next page adds
        // the remaining 5.
        RecyclerView cards = topicPostsOf(postsInNewTopic(25)).findViewById(R.id.chanel_list);
        await(() -> cards.getAdapter().getItemCount() == 20);
        // A scroll this large reaches the list's end, which makes the list ask for the next page.
        cards.scrollBy(0, 100000);
        await(() -> cards.getAdapter().getItemCount() == 25);
        assertEquals(25, cards.getAdapter().getItemCount());
    }

    /** A next page that failed on the network is asked for again on the next fling. */
    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        HotTopicActivity posts = topicPostsOf(postsInNewTopic(25));
        RecyclerView cards = posts.findViewById(R.id.chanel_list);
        await(() -> cards.getAdapter().getItemCount() == 20);
        // answersOf installs a new loading callback, so answers[0] counts only the replies after
        // this point and not the first page's.
        int[] answers = answersOf((TopicCardFragment) posts.getSupportFragmentManager().findFragmentById(R.id.fl_topic_posts));
        String url = ApiClient.queryPostedForTopicUrl;
        // Port 1 on loopback makes the connect fail; the URL is put back in finally right after
        // the scroll, so only the request from that scroll gets the failing address.
        ApiClient.queryPostedForTopicUrl = "http://127.0.0.1:1/query/postedForTopic.do";
        try {
            cards.scrollBy(0, 100000);
        } finally {
            ApiClient.queryPostedForTopicUrl = url;
        }
        // The failed reply still calls hide, so a count of 1 means the failure has come back.
        await(() -> answers[0] == 1);
        // Scrolling up and then to the end again gives a new fling, after which the page must be
        // asked for again and the list must reach 25.
        cards.scrollBy(0, -1000);
        cards.scrollBy(0, 100000);
        await(() -> cards.getAdapter().getItemCount() == 25);
        assertEquals(25, cards.getAdapter().getItemCount());
    }

    /** After an empty next page, a refreshed list pages again once the topic has more cards. */
    @Test
    public void aRefreshedListPagesAgainAfterAnEmptyPage() throws Exception {
        // Exactly 20 cards fill the first page, so the next-page request comes back empty.
        String topicId = postsInNewTopic(20);
        HotTopicActivity posts = topicPostsOf(topicId);
        RecyclerView cards = posts.findViewById(R.id.chanel_list);
        await(() -> cards.getAdapter().getItemCount() == 20);
        int[] answers = answersOf((TopicCardFragment) posts.getSupportFragmentManager().findFragmentById(R.id.fl_topic_posts));
        cards.scrollBy(0, 100000);
        await(() -> answers[0] == 1);
        // The five extra cards are posted only after the empty page, so the list has to page again
        // after the refresh.
        for (int i = 0; i < 5; i++) postCard("话题帖子又一条" + i, topicId);
        // The refresh reloads the first page, and its reply is counted as the second answer.
        posts.findViewById(R.id.btn_list_reflash).performClick();
        await(() -> answers[0] == 2);
        cards.scrollBy(0, 100000);
        await(() -> cards.getAdapter().getItemCount() == 25);
        assertEquals(25, cards.getAdapter().getItemCount());
    }

    /** A topic page left before its cards come in lets the late reply go. */
    @Test
    public void aTopicPageLeftBeforeItsCardsComeInLetsTheReplyGo() throws Exception {
        String topicId = postInNewTopic();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicCardFragment page = TopicCardFragment.newInstanceWithTopic(Long.parseLong(topicId), "0");
        // The callback is set before the fragment is added, so the reply to its first load is
        // counted.
        int[] answers = answersOf(page);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Removing the fragment right after adding it leaves its first request in flight; the wait
        // expects the late reply to run hide exactly once.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        await(() -> answers[0] == 1);
        assertEquals(1, answers[0]);
    }

    private static HotTopicActivity topicPostsOf(String topicId) {
        return Robolectric.buildActivity(HotTopicActivity.class,
                HotTopicActivity.getTopicPostsIntent(Application.getInstance(), Long.parseLong(topicId))).setup().get();
    }

    /** The count of the page's answers (each answer hides its loading). */
    private static int[] answersOf(TopicCardFragment page) {
        // A one-element array lets the anonymous callback raise a count the test reads; show2
        // stays empty because only replies are counted.
        int[] answers = new int[1];
        page.setLoadingCallback(new TopicCardFragment.LoadingCallback() {
            @Override
            public void show2() {
            }

            @Override
            public void hide() {
                answers[0]++;
            }
        });
        return answers;
    }

    /** The card's like count as the stand-in's card detail (funcID 21500) gives it. */
    private static String enjoyNumOf(String cardId) {
        Application app = Application.getInstance();
        String[] answer = new String[1];
        // The reply is read right after this call returns, relying on postCommandSync having run
        // onSuccess by then; otherwise answer[0] stays null.
        ApiClient.getInstance(app).postCommandSync(ApiRequestHelper.getInstance(app).buildPostedSetListRequest(cardId, 0, 1, ""),
                ApiClient.queryPostedDetailUrl, new HttpCallback(app) {
                    @Override
                    public void onSuccess(String content) {
                        answer[0] = content;
                    }
                });
        try {
            // The reply is encrypted; the key joins three CommonUtils key parts with the letters a
            // and k between them, and the decrypted JSON's enjoyNum field is returned.
            String key = CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3);
            return answer[0] == null ? null : new org.json.JSONObject(DesCipher.decrypt(answer[0], key)).getString("enjoyNum");
        } catch (Exception e) {
            // A null reply or any decrypt or parse error gives null, which the caller's await
            // treats as not yet.
            return null;
        }
    }

    /**
     * Both fields are static and written by postInNewTopic, so each call replaces the values the
     * tests read from the previous one.
     */
    private static String lastCardId;
    private static String lastTopicName;

    /** Signs a user in and posts a card (legacy posted/create) in a new topic; the topic's id. */
    private static String postInNewTopic() throws Exception {
        signInWithPost("话题测试的动态");
        // The nanoTime suffix makes every topic name new, so rowOf can find this run's topic by
        // its name.
        lastTopicName = "话题" + System.nanoTime();
        String topicId = createTopic(lastTopicName);
        lastCardId = postCard("话题帖子的内容", topicId);
        return topicId;
    }

    /** A new topic with this many cards; its id. */
    private static String postsInNewTopic(int count) throws Exception {
        String topicId = postInNewTopic();
        // postInNewTopic already posted the first card, so the loop starts at 1; a count of 25
        // adds 24 more cards.
        for (int i = 1; i < count; i++) postCard("话题帖子第" + i + "条", topicId);
        return topicId;
    }

    /** The shown row with this text; the list is scrolled to its end first, where the newest topic is. */
    private static int rowOf(ListView list, String text) {
        // setSelection on the last index shows the list's end; the index returned counts from the
        // first shown child, and -1 means the text is not on screen.
        list.setSelection(list.getCount() - 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return i;
        }
        return -1;
    }

}
