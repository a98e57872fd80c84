/*
 * Opens the picture preview with two picture keys and a session name, then checks the name
 * heading, one radio-button indicator per key, and that taps on the image's right edge move the
 * checked indicator forward and stop on the last one.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.ScreenUtils;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The preview of one's pictures: one indicator a picture; a tap on the right half steps forward, never past the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinePreviewGalleryTest {

    /**
     * Sends only an ACTION_UP, one pixel in from the screen's right edge and 10 px from the top;
     * the test relies on the image reacting to the release position alone, and idling runs the
     * resulting UI updates.
     */
    private static void tapRight(android.view.View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, ScreenUtils.getScreenWidth() - 1, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapsStepThroughThePictures() {
        // The heading is expected to come from the session's name, which the intent does not
        // carry.
        UserSession.getInstance(null).name = "gallery";
        Intent open = new Intent(Application.getInstance(), PreviewGalleryActivity.class)
                .putStringArrayListExtra("md5List", new ArrayList<>(Arrays.asList("0123456789abcdef0123456789abcdef", "fedcba9876543210fedcba9876543210")));
        PreviewGalleryActivity page = Robolectric.buildActivity(PreviewGalleryActivity.class, open).setup().get();
        assertEquals("gallery", ((TextView) page.findViewById(R.id.text_here_user_name)).getText().toString());
        RadioGroup dots = page.findViewById(R.id.radio_group_here);
        // Two keys give two indicators, and the first starts checked.
        assertEquals(2, dots.getChildCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        tapRight(page.findViewById(R.id.img_here));
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        // A second tap while on the last picture leaves the second indicator checked.
        tapRight(page.findViewById(R.id.img_here));
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
    }
}
