package com.braberio.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A post's pictures open in the social photo viewer at the one tapped (as the feed rows open it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityPhotoViewerTest {

    @Test
    public void thePicturesOpenAtTheTappedOne() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SocialCardPhotoShowActivity.launch(from, Arrays.asList("md5a", "md5b", "md5c"), "md5b");
        Intent opened = shadowOf(from).getNextStartedActivity();

        SocialCardPhotoShowActivity viewer = Robolectric.buildActivity(SocialCardPhotoShowActivity.class, opened).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
    }
}
