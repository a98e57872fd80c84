package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.createTopic;
import static com.braberio.community.CommunityTestSupport.hasText;
import static com.braberio.community.CommunityTestSupport.postCard;
import static com.braberio.community.CommunityTestSupport.shows;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
import static com.braberio.community.CommunityTestSupport.topics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;
import com.android.braberio.activity.fragment.community.CommunityPostFragment;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.activity.CommunityFragmentActivity;
import com.braberio.community.PostMoreActivity;
import com.xabber.android.data.Application;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The legacy community pages, with the stand-in's cards and topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityLegacyPagesTest {

    /** The posts page (CommunityPostFragment in PostMoreActivity): the recommended topic by its name, and the hot cards. */
    @Test
    public void thePostsPageShowsTheTopicAndTheCards() throws Exception {
        signInWithPost("帖文页的动态");
        String name = "帖文话题" + System.nanoTime();
        String topicId = createTopic(name);
        for (int i = 0; i < 5; i++) postCard("帖文页的帖子", topicId);

        PostMoreActivity page = Robolectric.buildActivity(PostMoreActivity.class).setup().get();
        RecyclerView cards = page.findViewById(R.id.lv_cards);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 5);
        assertTrue(shows(cards, "#" + name + "#"));
        assertTrue(shows(cards, "帖文页的帖子"));
        // a card row (common_card, inflated with no parent) spans the list
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (hasText(cards.getChildAt(i), "帖文页的帖子")) assertEquals(cards.getWidth(), cards.getChildAt(i).getWidth());
        }
    }

    /** The posts page scrolled to its end while its hot cards are fewer than a page: the next page is asked for, no hot card comes twice. */
    @Test
    public void thePostsPageScrolledToItsEndRepeatsNoHotCard() throws Exception {
        signInWithPost("翻到底的帖文页");
        String topicId = createTopic("翻到底的话题" + System.nanoTime());
        for (int i = 0; i < 5; i++) postCard("翻到底的帖子", topicId);

        PostMoreActivity page = Robolectric.buildActivity(PostMoreActivity.class).setup().get();
        RecyclerView cards = page.findViewById(R.id.lv_cards);
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((SwipeRecyclerView) cards).getOriginAdapter();
        // the hot cards come last, under their title
        await(() -> !adapter.getItems().isEmpty() && adapter.getItems().get(adapter.getItems().size() - 1) instanceof CommonCardItem);
        boolean[] paged = new boolean[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                paged[0] = true;
            }
        });
        cards.scrollBy(0, 100000);
        await(() -> paged[0]);
        assertTrue(paged[0]);
        List<?> items = adapter.getItems();
        Set<String> hot = new HashSet<>();
        for (int i = items.size() - 1; i >= 0 && items.get(i) instanceof CommonCardItem; i--) {
            assertTrue(hot.add(((CommonCardItem) items.get(i)).getPostedSetId()));
        }
    }

    /** A recreated posts page (as after a rotation) holds its one restored posts fragment, no second one over it. */
    @Test
    public void aRecreatedPostsPageHoldsOnePostsFragment() throws Exception {
        signInWithPost("重建帖文页的动态");
        ActivityController<PostMoreActivity> controller = Robolectric.buildActivity(PostMoreActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int posts = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityPostFragment) posts++;
        }
        assertEquals(1, posts);
    }

    /** The posts page left before the stand-in answers: the late answers reach no fragment that is gone. */
    @Test
    public void thePostsPageLeftEarlyTakesNoLateAnswer() throws Exception {
        signInWithPost("早走的帖文页");
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            ActivityController<PostMoreActivity> controller = Robolectric.buildActivity(PostMoreActivity.class).setup();
            RecyclerView cards = controller.get().findViewById(R.id.lv_cards);
            controller.pause().stop().destroy();
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, cards.getAdapter().getItemCount());
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    /** The 动态 page's view made again (as back from the back stack) shows the pages it turns to. */
    @Test
    public void theSocialPageMadeAgainTurnsToItsPages() throws Exception {
        signInWithPost("动态页重建的动态");
        CommunityFragmentActivity screen = Robolectric.buildActivity(CommunityFragmentActivity.class).setup().get();
        FragmentManager fm = screen.getSupportFragmentManager();
        await(() -> fm.findFragmentByTag("android:switcher:" + R.id.viewpapger_community + ":0") != null);
        Fragment social = fm.findFragmentByTag("android:switcher:" + R.id.viewpapger_community + ":0");
        fm.beginTransaction().detach(social).commitNow();
        fm.beginTransaction().attach(social).commitNow();
        ((ViewPager) social.getView().findViewById(R.id.view_pager)).setCurrentItem(2, false);
        assertNotNull(social.getView().findViewById(R.id.tv_setting));
    }

    /** The legacy community screen (CommunityFragmentActivity), started directly: its four tabs, and on 话题 the stand-in's first five topics, each a page of its posts. */
    @Test
    public void theCommunityScreenShowsItsTabsAndTheTopics() throws Exception {
        signInWithPost("社区页的动态");
        postCard("社区话题的帖子", createTopic("社区话题" + System.nanoTime()));
        createTopic("社区话题" + System.nanoTime());

        CommunityFragmentActivity screen = Robolectric.buildActivity(CommunityFragmentActivity.class).setup().get();
        View tabs = screen.findViewById(R.id.mPagerSlidingTabStrip);
        for (String tab : new String[]{"动态", "帖文", "话题", "朋友圈"}) assertTrue(tab, hasText(tabs, tab));
        ((ViewPager) screen.findViewById(R.id.viewpapger_community)).setCurrentItem(2, false);
        ViewPager pages = screen.findViewById(R.id.vp_topics);
        await(() -> pages.getAdapter() != null && pages.findViewById(R.id.chanel_list) != null);
        View topicTabs = screen.findViewById(R.id.psts_topics);
        for (Topic topic : topics("", 5)) assertTrue(topic.getTopicName(), hasText(topicTabs, topic.getTopicName()));
        assertEquals(topics("", 5).size(), pages.getAdapter().getCount());
    }

    /** The legacy community screen recreated (as on a rotation) brings its pages back, 朋友圈 too. */
    @Test
    public void theCommunityScreenComesBackAfterARecreation() throws Exception {
        signInWithPost("重建前的动态");
        ActivityController<CommunityFragmentActivity> controller = Robolectric.buildActivity(CommunityFragmentActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpapger_community)).setCurrentItem(3, false);
        await(() -> controller.get().findViewById(R.id.tv_fragment_switcher) != null);
        controller.recreate();
        CommunityFragmentActivity screen = controller.get();
        ((ViewPager) screen.findViewById(R.id.viewpapger_community)).setCurrentItem(3, false);
        await(() -> screen.findViewById(R.id.tv_fragment_switcher) != null);
        assertTrue(hasText(screen.findViewById(R.id.tv_fragment_switcher), screen.getString(R.string.social_friend_switcher_title2)));
    }
}
