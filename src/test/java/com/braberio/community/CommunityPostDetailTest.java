/*
 * Robolectric test that follows a post from the community tab's hot feed into its detail screen,
 * and from a comment there to a profile. Each hop is checked by capturing the started intent with
 * getNextStartedActivity. For the detail, the screen is then rebuilt from that same intent, so the
 * extras the feed writes are the ones the detail reads. rowOf finds the on-screen row holding a
 * text, which requires that row to be laid out as a RecyclerView child.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.signInWithPost;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.social.activity.NewSocialDetailActivity;
import com.xabber.android.data.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** For src/test/java/com/braberio/community/: a tap on a feed row opens that post's detail; a commenter's avatar opens the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityPostDetailTest {

    @Test
    public void aFeedRowOpensItsPostsDetail() throws Exception {
        // The returned id is the one the feed row must pass on as socialId.
        String id = signInWithPost("打开详情的动态");
        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        Fragment host = tab.getSupportFragmentManager().findFragmentById(R.id.fl_community_tab);
        RecyclerView hot = host.getView().findViewById(R.id.rv_hot_social);
        await(() -> rowOf(hot, "打开详情的动态") != null); // other tests' posts share the stand-in's feed
        // Clicking the row itself, rather than one of its inner views, is what must open the
        // detail.
        rowOf(hot, "打开详情的动态").performClick();

        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(NewSocialDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("socialId"));
        NewSocialDetailActivity detail = Robolectric.buildActivity(NewSocialDetailActivity.class, opened).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // The detail loads the post asynchronously, so its content is awaited before it is
        // compared with the posted text.
        await(() -> content.getText().length() > 0);
        assertEquals("打开详情的动态", content.getText().toString());

        // a comment is sent; its author's avatar opens the legacy own profile
        ((android.widget.EditText) detail.findViewById(R.id.et_comment)).setText("评论一下");
        // Sending goes to the server, so the new row is awaited by its text before its avatar is
        // clicked.
        detail.findViewById(R.id.btn_send).performClick();
        RecyclerView comments = detail.findViewById(R.id.rv_comments);
        await(() -> rowOf(comments, "评论一下") != null);
        rowOf(comments, "评论一下").findViewById(R.id.card_icon).performClick();
        assertEquals("com.android.lesdo.activity.ProfileAdvancedActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans only the children currently attached to the RecyclerView, so a row that is scrolled
     * out of view or not yet bound is not found and null is returned. The first child whose
     * subtree holds a view with the text wins.
     */
    private static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }
}
