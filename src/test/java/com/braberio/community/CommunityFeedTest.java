/*
 * Runs the community tab against the test server. A dynamic created in a fresh topic through
 * RetrofitService must show in the hot list with the topic's name, a banner added to the server's
 * shared State must become the hot list's first row and open its URL, and AttentionCardFragment
 * with nothing followed must show an empty view leading to TopicActivity. Names and URLs carry
 * System.nanoTime() so tests sharing the server's state never match each other's data. Lists load
 * asynchronously, so every check polls with await first.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.createTopic;
import static com.braberio.community.CommunityTestSupport.shows;
import static com.braberio.community.CommunityTestSupport.signIn;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.activity.TopicActivity;
import com.android.braberio.global.provider.BannerPagerAdapter;
import com.android.lesdo.testsupport.TestServer;
import com.google.gson.JsonObject;
import com.android.lesdo.activity.fragment.community.AttentionCardFragment;
import com.android.lesdo.data.CreateTrendsCardRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.State;

/** The feed: a dynamic posted in a topic shows in the community tab's feed with the topic's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityFeedTest {

    @Test
    public void aFeedRowShowsItsTopicsName() throws Exception {
        signIn();
        // The nanoTime suffix keeps this topic's name unique among all topics the shared server
        // already holds.
        String name = "周末去哪" + System.nanoTime();
        String topicId = createTopic(name);
        // toBlocking().first() waits for the create call to complete, so the post exists before
        // the tab loads its feed.
        RetrofitService.getInstance().getSocialAPI()
                .createSocial(new CreateTrendsCardRequest("话题里的动态", Collections.<String>emptyList(), "0", "0", topicId))
                .toBlocking().first();

        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        // The feed lives in the fragment placed at fl_community_tab; the hot list is looked up in
        // that fragment's view.
        Fragment host = tab.getSupportFragmentManager().findFragmentById(R.id.fl_community_tab);
        RecyclerView hot = host.getView().findViewById(R.id.rv_hot_social);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        // The row shows the topic's name prefixed with "#".
        assertTrue(shows(hot, "#" + name));
    }

    /** The community's banners (as the operators set them) are the hot feed's first row; a tap opens the banner's page. */
    @Test
    public void theHotFeedShowsTheCommunitysBanners() throws Exception {
        signIn();
        JsonObject banner = new JsonObject();
        // A community banner of type 2; its URL is made unique so the opened page's extra can be
        // matched exactly.
        banner.addProperty("bannerType", "community");
        banner.addProperty("type", 2);
        banner.addProperty("url", "http://example.com/activity" + System.nanoTime());
        banner.addProperty("title", "社区活动");
        banner.addProperty("coverPicIdMD5", "md5banner");
        State state = TestServer.start().state;
        // The server reads State concurrently, so every edit locks on it; the finally block
        // removes the banner again so later tests don't see it.
        synchronized (state) {
            state.banners.add(banner);
        }
        try {
            CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
            Fragment host = tab.getSupportFragmentManager().findFragmentById(R.id.fl_community_tab);
            RecyclerView hot = host.getView().findViewById(R.id.rv_hot_social);
            // Waits until the first row is the banner row, which holds vp_banner.
            await(() -> hot.getChildCount() > 0 && hot.getChildAt(0).findViewById(R.id.vp_banner) != null);
            ViewPager pager = hot.getChildAt(0).findViewById(R.id.vp_banner);
            // getRealCount is the number of banners behind the pager: exactly the one added.
            assertEquals(1, ((BannerPagerAdapter) pager.getAdapter()).getRealCount());
            // The pager is measured and laid out by hand at 720x300 so its first page exists as a
            // child and can take the click.
            pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 720, 300);
            ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
            Intent opened = shadowOf(tab).getNextStartedActivity();
            // The tap must have started a page whose "url" extra is the banner's URL.
            assertEquals(banner.get("url").getAsString(), opened.getStringExtra("url"));
        } finally {
            synchronized (state) {
                state.banners.remove(banner);
            }
        }
    }

    /** Nothing followed: the followed cards page shows its empty view, whose "看看话题" opens the topics. */
    @Test
    public void theEmptyFollowedCardsLeadToTheTopics() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AttentionCardFragment page = new AttentionCardFragment();
        // commitNow attaches the fragment synchronously, so its view exists when onRefresh runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Starts the load by hand; with nothing followed on the server, the empty view becomes
        // visible once the answer arrives.
        page.onRefresh();
        View empty = page.getView().findViewById(R.id.ll_null_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        page.getView().findViewById(R.id.tv_look_topic).performClick();
        // The empty view's tv_look_topic starts TopicActivity from the host activity.
        assertEquals(TopicActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
