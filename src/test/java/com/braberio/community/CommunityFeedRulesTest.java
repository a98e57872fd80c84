/*
 * Checks three pieces of feed logic without driving screens: how CommunitySocialRes derives its
 * hot post and topic card from the lists given to its constructor, how AttentionCounter delivers
 * comment and like counts to lifecycle-bound observers through the main looper, and how
 * TopicSelectAdapter reports which topic ids are preselected. AttentionCounter is a shared
 * instance, so the counter test drains an earlier event before it observes, and only events posted
 * afterwards count.
 */
package com.braberio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.braberio.adapter.topic.TopicSelectAdapter;
import com.android.braberio.domain.label.Topic;
import com.braberio.bean.community.CommunitySocialRes;
import com.braberio.bean.community.PostItem;
import com.braberio.bean.community.TopicSubItem;
import com.braberio.community.pro.AttentionCounter;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the community feeds rest on: the extra cards of a feed page, counts coming back from a detail, the topic picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityFeedRulesTest {

    /**
     * Only the hot-post and topic lists vary; the other constructor arguments are fixed zeros,
     * nulls and a 1 that these tests never change.
     */
    private static CommunitySocialRes page(List<PostItem> hot, List<TopicSubItem> topics) {
        return new CommunitySocialRes(hot, 0, topics, 0, null, 0, null, 1, null, null);
    }

    @Test
    public void aFeedPageShowsItsFirstHotPostAndWrapsItsTopicsOnlyWhenThereAreSome() {
        PostItem first = new PostItem();
        PostItem second = new PostItem();
        TopicSubItem topic = new TopicSubItem(7L, "旅行", null, 12);
        CommunitySocialRes full = page(Arrays.asList(first, second), Collections.singletonList(topic));
        // The hot post is the first list element itself, not a copy, hence assertSame.
        assertSame(first, full.getHotPostItem());
        assertEquals(1, full.getSocialTopicItem().getTopics().size());

        // An empty hot list gives no hot post, and both empty and null topic lists give no topic
        // card.
        CommunitySocialRes empty = page(Collections.emptyList(), Collections.emptyList());
        assertNull(empty.getHotPostItem());
        assertNull(empty.getSocialTopicItem());
        assertNull(page(null, null).getSocialTopicItem());
    }

    /**
     * A lifecycle the test moves by hand, so observers can be attached while RESUMED and dropped
     * on DESTROYED.
     */
    private static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void aCommentCountReachesTheFeedsThatListenUntilTheyAreGone() {
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        AttentionCounter counter = AttentionCounter.getInstance();
        // Posted and drained before any observer exists; the exact list asserted below proves a
        // later observer never receives this earlier event.
        counter.addComment("earlier", 1);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> seen = new ArrayList<>();
        counter.observeCommentCount(owner, e -> seen.add(e.getId() + ":" + e.getOffsetCount()));
        counter.observeEnjoyCount(owner, e -> seen.add("like " + e.getId()));
        counter.addComment("42", 1);
        counter.addLike("42", 1);
        // Deliveries go through the main looper, so nothing reaches the lambdas until idle runs
        // them, the comment before the like.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("42:1", "like 42"), seen);

        // Destroying the owner removes both observers, so the third comment leaves the list at two
        // entries.
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        counter.addComment("42", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, seen.size());
    }

    @Test
    public void theTopicPickerMarksTheTopicAlreadyChosen() {
        Topic chosen = new Topic();
        chosen.set_id(3);
        chosen.setTopicName("美食");
        Topic other = new Topic();
        other.set_id(4);
        other.setTopicName("旅行");
        TopicSelectAdapter adapter = new TopicSelectAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                new ArrayList<>(Arrays.asList(chosen, other)), new ArrayList<>(Collections.singletonList(chosen)));
        // Selection is looked up by topic id: 3 is in the chosen list, 4 only in the full one.
        assertTrue(adapter.isSelected(3));
        assertFalse(adapter.isSelected(4));

    }
}
