package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/** A deep link handed to the main tabs (starturl) goes through UriJumpHelper to the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class CoreDeepLinkTest {

    /**
     * The nanoTime suffix keeps each run's email unique on the shared stub server, and saveToLocal
     * stores the session so screens that read it find the user signed in.
     */
    @Before
    public void signIn() {
        StubServer server = TestServer.start();
        State.Account account = server.state.create("link" + System.nanoTime() + "@example.com", "secret1", "Link");
        server.state.signIn(account, "link-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;
        session.saveToLocal();
    }

    /**
     * Idling the main looper runs the work the tab screen posts after setup, so the jump has
     * happened before the next started intent is read; null would mean no screen was started.
     */
    private static Intent follow(String link) {
        Intent start = BrabeRioTabActivity.createTabIntent(RuntimeEnvironment.getApplication(), 0, 0).putExtra("starturl", link);
        BrabeRioTabActivity tabs = Robolectric.buildActivity(BrabeRioTabActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void webLinkOpensTheWebScreenOnItsAddress() {
        // Uri.encode keeps the inner address's ":" and "/" inside one query value, so the url
        // parameter arrives whole.
        Intent next = follow("braberio://app/jump?type=h5Web&isShare=1&url=" + Uri.encode("http://static.example/h5/vote.html"));
        assertEquals(SingleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://static.example/h5/vote.html", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isShare", false));

        // the web screen opens on that page, its share button shown
        SingleWebActivity web = Robolectric.buildActivity(SingleWebActivity.class, next).setup().get();
        assertEquals("http://static.example/h5/vote.html", web.getUrl());
        assertTrue(web.findViewById(R.id.title_right_btn).isShown());
    }

    @Test
    public void webPageKeepsItsOwnSiteAndOpensAnotherOutside() {
        SingleWebActivity web = Robolectric.buildActivity(SingleWebActivity.class,
                SingleWebActivity.buildIntent(RuntimeEnvironment.getApplication(), "http://static.example/h5/vote.html", false)).setup().get();
        // A page on the same host loads inside the screen and starts nothing, while another host
        // is handed to the system as an ACTION_VIEW intent.
        web.optionUrl("http://static.example/h5/result.html");
        assertNull(shadowOf(web).getNextStartedActivity());
        web.optionUrl("https://other.example/page");
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page", outside.getDataString());
    }

    @Test
    public void mainLinkOpensTheAskedTab() {
        // The tab and tabIndex query values must come back as integer extras on a new tab screen
        // intent.
        Intent next = follow("braberio://app/jump?type=main&tab=3&tabIndex=1");
        assertEquals(BrabeRioTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tab", 0));
        assertEquals(1, next.getIntExtra("tabIndex", 0));
    }

    @Test
    public void postLinkWithoutTopicOpensTheCreateScreen() {
        // With no topic in the link, the create screen still gets a topics list, empty rather than
        // missing.
        Intent next = follow("braberio://app/jump?type=postedCreate");
        assertEquals(com.android.braberio.activity.CreateCardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getParcelableArrayListExtra("topics").isEmpty());
    }
}
