/*
 * Makes one round trip against the test server. It uploads picture bytes through ImageUploadHelper
 * and checks the shape of the returned key. It then downloads from ImageUrlUtil.original(key) and
 * compares the bytes. Last, it checks that an ImageData without bytes yields null.
 */
package com.android.lesdo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import media.ImageData;

/** A picture goes to the image store (as the profile and certification screens send it) and is served back under its key's URL. */
@RunWith(RobolectricTestRunner.class)
public class CoreImageUploadTest {

    @Before
    public void startServer() {
        // Runs before each test, so the address property points at this sandbox's server before
        // the upload reads it.
        TestServer.start();
    }

    @Test
    public void storedPictureIsServedUnderItsKey_noBytesIsNoUpload() throws Exception {
        ImageData data = new ImageData();
        data.setBytes("picture bytes".getBytes());
        data.setWidth(64);
        data.setHeight(48);
        String key = ImageUploadHelper.uploadPicToUpyun(data);
        // The key is 32 lowercase hex digits followed by the width and height, here "_64_48". The
        // key itself is the failure message, so a mismatch shows what came back.
        assertTrue(key, key.matches("[0-9a-f]{32}_64_48"));

        HttpURLConnection c = (HttpURLConnection) new URL(ImageUrlUtil.original(key)).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(data.getBytes(), in.readAllBytes());
        }

        // An ImageData that never had bytes set uploads nothing and returns null.
        assertNull(ImageUploadHelper.uploadPicToUpyun(new ImageData()));
    }
}
