/*
 * Robolectric tests of the community tab. The host fragment in fl_community_tab holds the hot feed
 * RecyclerView and a ViewPager whose second page is the follow fragment. That fragment nests the
 * followed-posts and followed-cards fragments in its own child FragmentManager. The tests walk
 * these nested managers with find and count. The second test recreates the activity to check that
 * restoring the saved fragments does not also add fresh copies.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;
import com.android.lesdo.activity.fragment.community.AttentionCardFragment;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** The community tab shows the hot feed, then the followed feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityTabTest {

    @Test
    public void theTabShowsItsHotAndFollowedFeeds() throws Exception {
        signInWithPost("热门里的动态");
        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        Fragment host = tab.getSupportFragmentManager().findFragmentById(R.id.fl_community_tab);
        RecyclerView hot = host.getView().findViewById(R.id.rv_hot_social);
        // The adapter may not be set until the feed answers, so both the null check and the item
        // count are awaited.
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        assertTrue(hot.getAdapter().getItemCount() > 0);

        ((ViewPager) host.getView().findViewById(R.id.vp_community)).setCurrentItem(1);
        // Paging to index 1 makes the pager add the follow fragment, so it is awaited in the
        // host's child manager.
        await(() -> find(host.getChildFragmentManager().getFragments(), CommunityFollowFragment.class) != null);
        Fragment follow = find(host.getChildFragmentManager().getFragments(), CommunityFollowFragment.class);
        List<Fragment> feeds = follow.getChildFragmentManager().getFragments();
        assertTrue(find(feeds, CommunityFollowSocialFragment.class) != null);
        assertTrue(find(feeds, AttentionCardFragment.class) != null);
    }

    /** A recreated tab (as after a rotation) keeps one of each followed feed, with none added again over the restored ones. */
    @Test
    public void aRecreatedTabKeepsOneOfEachFollowedFeed() throws Exception {
        signInWithPost("重建关注页的动态");
        ActivityController<CommunityTabActivity> controller = Robolectric.buildActivity(CommunityTabActivity.class).setup();
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_community_tab);
        ((ViewPager) host.getView().findViewById(R.id.vp_community)).setCurrentItem(1);
        await(() -> find(host.getChildFragmentManager().getFragments(), CommunityFollowFragment.class) != null);

        // recreate() destroys the activity and rebuilds it from saved state, so the fragments are
        // looked up again from the new activity rather than taken from the old host.
        controller.recreate();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_community_tab);
        await(() -> find(restored.getChildFragmentManager().getFragments(), CommunityFollowFragment.class) != null);
        Fragment follow = find(restored.getChildFragmentManager().getFragments(), CommunityFollowFragment.class);
        List<Fragment> feeds = follow.getChildFragmentManager().getFragments();
        // Exactly one of each is required: a count of two would mean the follow fragment added new
        // feeds on top of the ones its manager restored.
        assertEquals(1, count(feeds, CommunityFollowSocialFragment.class));
        assertEquals(1, count(feeds, AttentionCardFragment.class));
    }

    /**
     * Counts the fragments that are instances of type, subclasses included.
     */
    private static int count(List<Fragment> fragments, Class<?> type) {
        int n = 0;
        for (Fragment f : fragments) if (type.isInstance(f)) n++;
        return n;
    }

    /**
     * Returns the first instance of type in list order, or null when there is none.
     */
    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return f;
        return null;
    }
}
