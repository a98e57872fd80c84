/*
 * Drives ImageFilterMain under Robolectric with native graphics, so real PNG encoding and decoding
 * run. The first test writes a small solid-colour PNG to the cache and opens the screen on its
 * file URI with authType "2". It switches visibility through the title and presses the right
 * button. It then runs the looper until the screen finishes, requiring RESULT_OK and one more
 * image in CoreHandlers.images. The second test passes a file of plain text and expects the screen
 * to stay open with isUpdating false.
 */
package com.melbemex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.CoreHandlers;
import stubserver.State;
import stubserver.StubServer;

/** The photo filter screen (ImageFilterMain): the picture's visibility switches, and its upload stores it on the photo server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CorePhotoFilterTest {

    @Test
    public void pictureIsUploadedWithTheChosenVisibility() throws Exception {
        StubServer server = TestServer.start();
        State.Account account = server.state.create("filter" + System.nanoTime() + "@example.com", "secret1", "Filter");
        server.state.signIn(account, "filter-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;

        // A 64 by 48 bitmap is enough for a valid image, and eraseColor fills every pixel with the
        // one colour.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(10, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "filter.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // images is static and other tests may add to it, so the count is taken first and the
        // check afterwards is relative.
        int stored = CoreHandlers.images.size();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageFilterMain.class)
                .putExtra("uri", Uri.fromFile(file)).putExtra("authType", "2");
        ImageFilterMain screen = Robolectric.buildActivity(ImageFilterMain.class, open).setup().get();

        // One click moves from the starting authType "2" to the friends-only label. The text is
        // read with no looper idle, so the switch has to happen within the click itself.
        screen.findViewById(R.id.ll_title).performClick();
        assertEquals("仅好友可见", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        screen.findViewById(R.id.title_right_btn).performClick();
        // Allows 15 seconds and fails with a message when they run out. Sleeping after each idle
        // gives the server's reply time to be posted.
        long end = System.currentTimeMillis() + 15000;
        while (!screen.isFinishing()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Exactly one more stored image means the upload reached the photo handler once.
        assertEquals(stored + 1, CoreHandlers.images.size());
    }

    @Test
    public void aPictureThatFailsToDecodeLeavesTheScreenOpen() throws Exception {
        // No server is started and no session is set, because nothing is expected to be sent for
        // this file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain text bytes, which no image decoder accepts.
            out.write("not a picture".getBytes());
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageFilterMain.class)
                .putExtra("uri", Uri.fromFile(file)).putExtra("authType", "2");
        ImageFilterMain screen = Robolectric.buildActivity(ImageFilterMain.class, open).setup().get();

        screen.findViewById(R.id.title_right_btn).performClick();
        // A single looper pass is run, since the screen is expected to settle without a server
        // round trip.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // isUpdating is read straight from the screen and must still be false after the failed
        // decode.
        assertFalse(screen.isUpdating);
    }
}
