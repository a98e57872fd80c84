/*
 * Drives the avatar flow end to end under Robolectric. A JPEG written into a temporary folder is
 * served by a fake MediaStore provider; the profile editor's avatar click starts
 * AlbumHeaderActivity, a grid tap starts ClipPictureActivity, and the clip's result is fed back
 * into the album. Each activity is built from the Intent the previous one started, so the steps
 * must run in this order. The second test builds the clipper directly for type "12" and checks the
 * saved file's shape instead of an upload. Native graphics mode lets the JPEGs decode into real
 * pixels, which the drawable waits and the aspect check rely on.
 */
package com.braberio.community;

import static com.braberio.community.CommunityTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.android.braberio.R;
import com.android.lesdo.activity.AlbumHeaderActivity;
import com.android.lesdo.activity.ClipPictureActivity;
import com.android.lesdo.activity.InfoEditAdvancedNewActivity;
import com.android.lesdo.view.ClipImageView;
import com.xabber.android.data.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.State;

/** The profile editor's avatar opens the album, a picture there is clipped and uploaded, and it becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityAvatarPickTest {
    /**
     * Each test gets a fresh directory that JUnit deletes afterwards, so picture files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's pictures (MediaStore): one. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because the provider is instantiated separately from the test; it must be set
         * before registration, as every query reads it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's own projection as its columns and the row fills them
            // by position, so a projection without exactly three columns makes addRow throw.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{path, "Camera", "picture.jpg"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theEditorsAvatarOpensTheAlbumWhoseClippedPictureBecomesTheAvatar() throws Exception {
        // The returned account's profile is read at the end to prove the upload reached the
        // server.
        State.Account me = CommunityTestSupport.signIn();
        File picture = folder.newFile("picture.jpg");
        // A 60x40 all-black RGB image; its content is irrelevant, but it must decode, since the
        // clipper waits for a drawable before OK is pressed.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Pictures.path = picture.getAbsolutePath();
        // Routes every resolver query on MediaStore.AUTHORITY to the Pictures instance for this
        // test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        InfoEditAdvancedNewActivity editor = Robolectric.buildActivity(InfoEditAdvancedNewActivity.class).setup().get();
        editor.findViewById(R.id.myAvatar).performClick();
        Dialog tip = ShadowDialog.getLatestDialog(); // the upload tip, where it comes before the album
        // The tip is optional: when no dialog is showing, the avatar click is expected to have
        // started the album directly.
        if (tip != null && tip.isShowing()) tip.findViewById(R.id.text_confirm).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // activity can be taken only once.
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(AlbumHeaderActivity.class.getName(), open.getComponent().getClassName());

        AlbumHeaderActivity album = Robolectric.buildActivity(AlbumHeaderActivity.class, open).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        // The grid fills asynchronously from the provider query; position 0 is clicked only once
        // it exists, and it is the single picture.
        await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Intent clip = shadowOf(album).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), clip.getComponent().getClassName());

        ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, clip).setup().get();
        ClipImageView shown = clipper.findViewById(R.id.src_pic);
        // OK is pressed only after the image is shown, since the clip is taken from the loaded
        // picture.
        await(() -> shown.getDrawable() != null);
        clipper.findViewById(R.id.text_ok).performClick();
        // The upload runs asynchronously; finishing marks the point where the result Intent has
        // been set.
        await(clipper::isFinishing);
        Intent clipped = shadowOf(clipper).getResultIntent();
        assertTrue(clipped.getBooleanExtra(ClipPictureActivity.IS_NET_IMG_EXTRA, false));
        String md5 = clipped.getStringExtra(ClipPictureActivity.IMAGE_URL_EXTRA);
        // The result's image URL is the md5 the server stored as the account's headPicMD5, proving
        // the clip was uploaded and became the avatar.
        assertEquals(md5, me.profile.get("headPicMD5").getAsString());

        // Delivering the clip's OK result must make the album finish and pass the same md5 onward
        // under "imageUrl".
        shadowOf(album).receiveResult(clip, Activity.RESULT_OK, clipped);
        assertTrue(album.isFinishing());
        assertEquals(md5, shadowOf(album).getResultIntent().getStringExtra("imageUrl"));
    }

    /** A live cover (type 12) is not uploaded: the clip, 2:3 like the viewport, is saved and its path handed back. */
    @Test
    public void aLiveCoverIsClippedToTheViewportAndHandedBackAsAFile() throws Exception {
        CommunityTestSupport.signIn();
        File picture = folder.newFile("cover.jpg");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Intent clip = ClipPictureActivity.newIntent(Application.getInstance(), picture.getAbsolutePath(), "12");
        ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, clip).setup().get();
        ClipImageView shown = clipper.findViewById(R.id.src_pic);
        await(() -> shown.getDrawable() != null);
        clipper.findViewById(R.id.text_ok).performClick();

        // No await here: with nothing uploaded, the OK click is expected to finish the clipper at
        // once.
        assertTrue(clipper.isFinishing());
        Intent clipped = shadowOf(clipper).getResultIntent();
        assertFalse(clipped.getBooleanExtra(ClipPictureActivity.IS_NET_IMG_EXTRA, false));
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(clipped.getStringExtra(ClipPictureActivity.IMAGE_URL_EXTRA));
        // The saved clip must be 2:3 within 0.02; a 200x300 clip gives 0.667 and passes, while
        // saving the square 300x300 source unclipped would give 1.0 and fail.
        assertEquals(0.666, saved.getWidth() / (double) saved.getHeight(), 0.02);
    }
}
