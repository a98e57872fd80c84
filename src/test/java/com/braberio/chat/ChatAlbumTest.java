/*
 * Each test first grants storage and camera permissions and marks external storage mounted. It
 * then opens AlbumActivity through newIntent with a picture limit and a list of already chosen
 * paths, waits for the grid to fill and clicks position 0, the camera tile. One test completes the
 * capture and reads the result list; the other starts at the limit and expects no capture.
 */
package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.android.lesdo.R;
import com.android.lesdo.activity.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The album picker (the report screen's and the composer's): its camera tile adds a photo, within the limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.xabber.android.data.Application.class)
public class ChatAlbumTest {
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the album's and the camera's permission checks
        // pass during the test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private GridView openAlbum(AlbumActivity album) {
        GridView grid = album.findViewById(R.id.grid_album_pics);
        // The grid fills asynchronously. Waiting until the adapter has any item ensures position 0
        // exists before it is clicked.
        await(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void theCameraTileReturnsThePhotoTakenAsTheSelection() throws Exception {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                AlbumActivity.newIntent(app, 3, new ArrayList<>())).setup().get();
        openAlbum(album).performItemClick(null, 0, 0);
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // RESULT_OK with an empty intent: the photo is expected at the EXTRA_OUTPUT location, not
        // in returned data.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(album.isFinishing());
        // The result's dataList holds exactly one path, the photo just taken.
        ArrayList<String> picked = shadowOf(album).getResultIntent().getStringArrayListExtra("dataList");
        assertEquals(1, picked.size());
        // the file the camera was given to write: named as its URI says, in the album's photo folder, which stands
        File taken = new File(picked.get(0));
        assertEquals(output.getLastPathSegment(), taken.getName());
        assertTrue(taken.getParentFile().isDirectory());
    }

    @Test
    public void theCameraIsRefusedOnceTheLimitIsReached() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                AlbumActivity.newIntent(app, 1, new ArrayList<>(Collections.singletonList("/sdcard/a.jpg")))).setup().get();
        openAlbum(album).performItemClick(null, 0, 0);
        // No activity was started for a result, and the toast names the limit of 1.
        assertNull(shadowOf(album).getNextStartedActivityForResult());
        assertEquals("只能选择1张图片", ShadowToast.getTextOfLatestToast());
    }
}
