package com.android.lesdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.activity.Appstart;
import com.android.lesdo.activity.BrabeRioTabActivity;
import com.android.lesdo.testsupport.RealTabShadows;
import com.android.lesdo.testsupport.ShadowLocalActivityManager;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.home.HomeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/**
 * The start: launches the app from its launcher Appstart, follows the activities it starts, prints each
 * screen and writes a PNG of it to target/screenshots. Signed out it must reach the sign-in screen; with
 * a stored session it must open the main tabs, whose home tab shows its own page. The tab shadows let the
 * main tabs start their tabs' activities under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowLocalActivityManager.class,
        RealTabShadows.RealActivityGroup.class, RealTabShadows.RealTabActivity.class,
        RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class})
public class CoreStartRun {

    // Replaced before every test by the @Before method.
    private StubServer server;
    /** The last screen {@link #follow} reached. */
    private Activity last;

    @Before
    public void startServer() {
        // Runs before each test, so each test works with the server that this call returns.
        server = TestServer.start();
    }

    /** Starts Appstart and follows started activities; clicks {@code clickId} where a screen waits for it. */
    private List<String> follow(String name, int clickId) throws Exception {
        List<String> reached = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Appstart.class).setup().get();
        for (int step = 0; activity != null && step < 5; step++) {
            String screen = activity.getClass().getName();
            reached.add(screen);
            last = activity;
            // Lets requests answer before the screen is drawn, so the shot shows loaded content.
            settle();
            shot(activity, name + "_" + step + "_" + activity.getClass().getSimpleName());
            // Advancing the main looper's clock by 2 seconds runs starts that were posted with a
            // delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            View button = activity.findViewById(clickId);
            // A button is clicked only when the screen started nothing by itself and has a view
            // with that id; View.NO_ID never matches one.
            if (next == null && button != null) {
                button.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) break;
            String target = next.getComponent().getClassName();
            System.out.println("start: " + screen + " -> " + target);
            Class<? extends Activity> type;
            try {
                // asSubclass throws ClassCastException if the target is not an Activity, which
                // fails the test.
                type = Class.forName(target).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("start: " + target + " is not in the build");
                reached.add(target);
                break;
            }
            // The started intent is passed on, so the next activity sees its extras.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        return reached;
    }

    /** Lets the screen's requests to the stand-in answer and their results reach the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling and a 50 ms sleep give background answers about one second to
        // arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output directory can be changed with the screenshot.dir system property.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // compress returning false fails the test instead of leaving an empty file.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> " + out.getPath());
    }

    @Test
    public void signedOutReachesSignIn() throws Exception {
        // Logging out first keeps a session stored by another test from sending the app to the
        // tabs.
        UserSession.getInstance(null).logout();
        List<String> reached = follow("signed_out", com.android.braberio.R.id.main_login_btn);
        // The walk must end on the sign-in screen, reached by clicking main_login_btn.
        assertEquals("com.android.braberio.activity.LoginActivity", reached.get(reached.size() - 1));
    }

    @Test
    public void storedSessionOpensTheMainTabs() throws Exception {
        UserSession.getInstance(null).logout();
        State.Account account = server.state.create("start" + System.nanoTime() + "@example.com", "secret1", "Start");
        server.state.signIn(account, "start-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;
        // Saving the session lets Appstart find it on launch as a stored login.
        session.saveToLocal();
        // Created after the signed-in account, so it is the newest account and comes first in the
        // home pager.
        State.Account nearby = server.state.create("nearby" + System.nanoTime() + "@example.com", "secret1", "Nearby");
        List<String> reached = follow("signed_in", View.NO_ID);
        // Index 0 is Appstart and index 1 must be the tabs.
        assertEquals("com.android.lesdo.activity.BrabeRioTabActivity", reached.get(1));
        // the home tab shows its own page: the online users' pager, the newest account first
        Activity home = ((BrabeRioTabActivity) last).getLocalActivityManager().getCurrentActivity();
        assertTrue(home instanceof HomeTabActivity);
        TextView nickname = home.findViewById(com.android.braberio.R.id.text_here_nickname);
        assertEquals(nearby.name(), nickname.getText().toString());
        assertTrue(nickname.isShown());

        // each tab of the bar starts its own host, whose page is shot
        BrabeRioTabActivity tabs = (BrabeRioTabActivity) last;
        // Parallel arrays: each bar button at index i must make hosts[i] the current local
        // activity.
        int[] bar = {com.android.lesdo.R.id.tab_main_community, com.android.lesdo.R.id.tab_main_live,
                com.android.lesdo.R.id.tab_main_msg, com.android.lesdo.R.id.tab_main_mine};
        String[] hosts = {"com.braberio.community.CommunityTabActivity", "com.braberio.live.TabLiveActivity",
                "com.braberio.chat.conversation.ConvertionListActivity", "com.braberio.mine.MineTabActivity"};
        for (int i = 0; i < bar.length; i++) {
            tabs.findViewById(bar[i]).performClick();
            settle();
            // The tabs' local activity manager reports the host started by that tab.
            Activity host = tabs.getLocalActivityManager().getCurrentActivity();
            assertEquals(hosts[i], host.getClass().getName());
            shot(tabs, "signed_in_tab_" + host.getClass().getSimpleName());
        }
    }
}
