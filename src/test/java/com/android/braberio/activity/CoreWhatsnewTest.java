/*
 * Checks the guide screen under Robolectric. A Whatsnew activity is built and set up, and its
 * pager must hold two pages. Two buttons, looked up by raw resource number, are then clicked. Each
 * click runs on its own freshly built activity, so the next started activity that the shadow
 * records belongs to that click alone.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;

import com.android.lesdo.testsupport.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide pages (Whatsnew): two pictures, and the buttons it finds by number lead to sign-up and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreWhatsnewTest {
    /** Points the app at this run's stand-in before the app first reads its address (another run may hold the default port). */
    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any activity is built.
        TestServer.start();
    }


    @Test
    public void guidePagesLeadToRegisterAndSignIn() {
        Whatsnew guide = Robolectric.buildActivity(Whatsnew.class).setup().get();
        // The pager's adapter decides the count, so a third page added to the adapter fails this
        // line.
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.whatsnew_viewpager)).getAdapter().getCount());
        // The raw number is used as the view id as it stands; this click must start
        // RegisterActivity and also finish the guide.
        guide.findViewById(2131361869).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second activity is built because the first is finishing and its started-activity
        // record has already been taken.
        guide = Robolectric.buildActivity(Whatsnew.class).setup().get();
        // This button only has to start LoginActivity; whether the guide finishes here is not
        // checked.
        guide.findViewById(2131361867).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
