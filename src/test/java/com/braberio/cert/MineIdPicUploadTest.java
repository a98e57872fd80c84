/*
 * Writes a small PNG to the cache directory and opens IDPicUploadActivity. For the front, back and
 * in-hand slots in turn, it clicks the slot, checks that a GET_CONTENT pick was started and
 * returns the file's URI as that pick's result. The submit button must stay disabled until the
 * third slot holds a picture.
 */
package com.braberio.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.android.braberio.R;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;


/** Certification's ID pictures: each of the three slots picks a picture; submitting waits until all three hold one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineIdPicUploadTest {

    @Test
    public void submitWaitsForAllThreePictures() throws Exception {
        // A real file on disk, so the result URI points at something the activity can open.
        File picture = new File(Application.getInstance().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 ARGB bitmap written as a PNG at quality 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IDPicUploadActivity activity = Robolectric.buildActivity(IDPicUploadActivity.class).create().start().visible().get();
        int[] slots = {R.id.iv_id_front, R.id.iv_id_back, R.id.iv_id_hand};
        for (int i = 0; i < slots.length; i++) {
            // Checked before each pick, so submit is shown disabled with zero, one and two
            // pictures.
            assertFalse(activity.findViewById(R.id.tv_upload_submit).isEnabled());
            activity.findViewById(slots[i]).performClick();
            // Idled so whatever the click posted to the main looper, such as launching the picker,
            // has run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // The pick comes back as if the picker had returned this file; all three slots receive
            // the same file.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        assertTrue(activity.findViewById(R.id.tv_upload_submit).isEnabled());
        // the upload itself checks each file's type through BitmapFactory's bounds decoding, which
        // Robolectric's legacy graphics (the only mode on every machine) answers without a MIME type
    }
}
