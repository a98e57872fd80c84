package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.createTopic;
import static com.braberio.community.CommunityTestSupport.hasText;
import static com.braberio.community.CommunityTestSupport.postCard;
import static com.braberio.community.CommunityTestSupport.shows;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.braberio.community.PostMoreActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
    }
}
