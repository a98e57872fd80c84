/*
 * Robolectric test that the tag picker, opened by a signed-in user, lists the first tag from the
 * app's user_tags string array.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static com.braberio.community.CommunityTestSupport.hasText;
import static com.braberio.community.CommunityTestSupport.signIn;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.activity.NewTagActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tag picker groups the app's tags (R.array.user_tags), however few they are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityTagsTest {

    @Test
    public void theTagPickerShowsTheAppsTags() throws Exception {
        signIn();
        NewTagActivity picker = Robolectric.buildActivity(NewTagActivity.class).setup().get();
        RecyclerView tags = picker.findViewById(R.id.rv_tags);
        // The expected tag is read from resources, so the check holds whatever the array contains;
        // an empty array would throw here instead.
        String first = picker.getResources().getStringArray(R.array.user_tags)[0];
        await(() -> hasText(tags, first));
        assertTrue(hasText(tags, first));
    }
}
