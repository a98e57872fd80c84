/*
 * Opens the privacy page with type 2 and checks, through the WebView shadow, that it requested the
 * app's privacy policy URL, shows the matching title, and finishes when its back image is clicked.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.PrivateActivity2;
import com.braberio.h5.AppUrls;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The plain-WebView privacy page: type 2 loads the privacy policy under its fixed heading; back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinePrivacyPageTest {

    @Test
    public void privacyPageLoadsThePolicy() {
        Intent open = new Intent(Application.getInstance(), PrivateActivity2.class).putExtra("type", 2);
        PrivateActivity2 page = Robolectric.buildActivity(PrivateActivity2.class, open).setup().get();
        // Robolectric's WebView fetches nothing; the shadow only records the last URL passed to
        // it, and that URL is what is compared.
        assertEquals(AppUrls.INSTANCE.getPrivacyPolicyUrl(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        page.findViewById(R.id.backImage).performClick();
        // isFinishing turns true once finish() is called, even though the activity is not
        // destroyed here.
        assertTrue(page.isFinishing());
    }
}
