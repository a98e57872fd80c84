/*
 * Checks under Robolectric that SingleShareHtmlWebActivity adds its "control" JavaScript interface
 * only for pages on the app's own host, and that from such a page a link to another site goes out
 * through an ACTION_VIEW intent. Both tests sign in and open the screen through open(); the bridge
 * is read back through the WebView's shadow.
 */
package com.braberio.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.android.braberio.activity.SingleShareHtmlWebActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The share web screen (SingleShareHtmlWebActivity): its "control" bridge serves the app's own pages only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityShareWebTest {

    private static SingleShareHtmlWebActivity open(String url) {
        // The address travels as the "url" extra, and setup() runs the whole start-up, so the
        // screen has handled the url by the time it is returned.
        Intent intent = new Intent(Application.getInstance(), SingleShareHtmlWebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(SingleShareHtmlWebActivity.class, intent).setup().get();
    }

    private static Object bridgeOf(SingleShareHtmlWebActivity web) {
        // The wrapped view is cast to the platform WebView so its shadow can report added
        // JavaScript interfaces; the result is null when "control" was never added.
        return shadowOf((WebView) web.getWebView().getView()).getJavascriptInterface("control");
    }

    @Test
    public void onlyTheAppsOwnPageGetsTheBridge() {
        CommunityTestSupport.signIn();
        assertNotNull(bridgeOf(open("https://h5.braberio.tv/share.html?a=1")));
        assertNull(bridgeOf(open("https://other.example/page.html")));
    }

    @Test
    public void aLinkFromTheAppsPageToAnotherSiteOpensOutside() {
        CommunityTestSupport.signIn();
        SingleShareHtmlWebActivity web = open("https://h5.braberio.tv/share.html?a=1");
        // optionUrl is called directly with the foreign address, as a link from the page would
        // call it.
        web.optionUrl("https://other.example/page.html");
        Intent outside = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page.html", outside.getDataString());
    }
}
