package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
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
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        assertTrue(hot.getAdapter().getItemCount() > 0);

        ((ViewPager) host.getView().findViewById(R.id.vp_community)).setCurrentItem(1);
        await(() -> find(host.getChildFragmentManager().getFragments(), CommunityFollowFragment.class) != null);
        Fragment follow = find(host.getChildFragmentManager().getFragments(), CommunityFollowFragment.class);
        List<Fragment> feeds = follow.getChildFragmentManager().getFragments();
        assertTrue(find(feeds, CommunityFollowSocialFragment.class) != null);
        assertTrue(find(feeds, AttentionCardFragment.class) != null);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return f;
        return null;
    }
}
