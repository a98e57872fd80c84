/*
 * Robolectric tests for two photo viewers. The social viewer is launched from a bare host
 * activity, and the intent it starts is replayed into a real viewer. The album viewer is driven
 * through its settings popup to delete a photo on the stub server. The second test adds a
 * JsonArray to the account's profile and then watches that same array for the photo's removal.
 */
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
        // A plain Activity serves only as the caller, so the intent that launch() builds can be
        // captured with getNextStartedActivity instead of starting anything.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SocialCardPhotoShowActivity.launch(from, Arrays.asList("md5a", "md5b", "md5c"), "md5b");
        Intent opened = shadowOf(from).getNextStartedActivity();

        // Building the viewer from the captured intent checks that the extras launch() writes are
        // the ones the viewer reads.
        SocialCardPhotoShowActivity viewer = Robolectric.buildActivity(SocialCardPhotoShowActivity.class, opened).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        // Three strings give three pages. "md5b" sits at index 1, so the pager must be on item 1
        // and the title must show the one-based "2 / 3".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
    }

    /** One's own album photo, opened in the album viewer, is deleted through its menu (funcID 19): the stand-in drops it. */
    @Test
    public void anOwnAlbumPhotoIsDeletedFromTheViewer() throws Exception {
        // The photo's _id, md5 and authType go onto the signed-in account's profile under
        // photoInfoList, in the array this test later expects to be empty.
        stubserver.State.Account me = CommunityTestSupport.signIn();
        com.google.gson.JsonObject photo = new com.google.gson.JsonObject();
        photo.addProperty("_id", "8801");
        photo.addProperty("md5", "md5album");
        photo.addProperty("authType", 2);
        com.google.gson.JsonArray photos = new com.google.gson.JsonArray();
        photos.add(photo);
        me.profile.add("photoInfoList", photos);

        // The AblumImage handed to the viewer mirrors the server entry: the same pic id 8801, a
        // path joining the md5 and the id with a comma, and the same auth value as a string.
        com.android.braberio.domain.AblumImage image = new com.android.braberio.domain.AblumImage();
        image.setPicId("8801");
        image.setPath("md5album,8801");
        image.setAuth("2");
        java.util.ArrayList<com.android.braberio.domain.AblumImage> album = new java.util.ArrayList<>();
        album.add(image);
        // targetId is the signed-in user's own id, matching the session that signIn set.
        Intent intent = new Intent(Application.getInstance(), com.android.lesdo.activity.photo.ProfilePhotoShowActivity.class)
                .putParcelableArrayListExtra("pids", album).putExtra("currentpid", image).putExtra("index", 0)
                .putExtra("size", 1).putExtra("isMain", true).putExtra("targetId", me.id);
        org.robolectric.android.controller.ActivityController<com.android.lesdo.activity.photo.ProfilePhotoShowActivity> controller =
                Robolectric.buildActivity(com.android.lesdo.activity.photo.ProfilePhotoShowActivity.class, intent).setup();
        com.android.lesdo.activity.photo.ProfilePhotoShowActivity viewer = controller.get();
        // Waits until the settings view can be found before clicking, since calling performClick
        // on a null view would throw.
        CommunityTestSupport.await(() -> viewer.findViewById(R.id.tv_album_setting) != null);
        viewer.findViewById(R.id.tv_album_setting).performClick();
        // The popup is taken from the application's shadow as the latest one shown, so the click
        // above must be the one that opened it.
        android.widget.PopupWindow menu = shadowOf(Application.getInstance()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.photo_edit_delete).performClick();
        // Waits for both effects: the server's removal, seen through the array added above, and
        // the viewer finishing itself with RESULT_OK.
        CommunityTestSupport.await(() -> photos.size() == 0 && viewer.isFinishing());
        assertEquals(0, photos.size());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }
}
