/*
 * Signs a fresh account in before each test and opens the main tabs activity on a chosen tab. It
 * checks that the tab bar switches tabs, that sensitive words and global data arrive from the stub
 * server, and that a new policy dialog is shown only once. Server answers come asynchronously, so
 * await polls a condition while idling the main looper and fails after 15 seconds. Static state
 * such as the CoreHandlers lists, the shown dialogs and the session outlives each test, which is
 * why topic ids and addresses carry System.nanoTime().
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.SensitiveWordUtil;
import com.android.lesdo.util.UserSession;
import com.braberio.base.dialogs.DialogBraberioPolicy;
import com.braberio.bean.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.CoreHandlers;
import stubserver.State;
import stubserver.StubServer;

/** The main tabs of a signed-in user: the tab asked for, the tab bar, the sensitive words, the global data and the policy dialog. */
@RunWith(RobolectricTestRunner.class)
public class CoreMainTabsTest {

    @Before
    public void signIn() {
        StubServer server = TestServer.start();
        State.Account account = server.state.create("tabs" + System.nanoTime() + "@example.com", "secret1", "Tabs");
        server.state.signIn(account, "tabs-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;
        session.saveToLocal();
    }

    /**
     * Checks the condition first, so one that is already true returns at once. Otherwise it loops
     * every 10 ms: it fails once 15000 ms have passed, idles the main looper so posted callbacks
     * run, and sleeps so network threads can deliver.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Passes the tab index and a second index left at 0; setup runs create, start and resume.
     */
    private static BrabeRioTabActivity open(int tab) {
        return Robolectric.buildActivity(BrabeRioTabActivity.class,
                BrabeRioTabActivity.createTabIntent(RuntimeEnvironment.getApplication(), tab, 0)).setup().get();
    }

    @Test
    public void opensOnTheAskedTab_barSwitchesTabs_sensitiveWordsAndGlobalDataLoaded() throws Exception {
        String rainbowTopic = "topic" + System.nanoTime();
        // A topic id unique to this run lets the later wait tell this test's global data apart
        // from any loaded by earlier tests.
        CoreHandlers.rainbowTopicIds.add(rainbowTopic);
        BrabeRioTabActivity tabs = open(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Opened with tab 3, the host shows the tag THREE and the message button is selected, so
        // the tab index and the bar button line up.
        assertEquals("THREE", tabs.getTabHost().getCurrentTabTag());
        assertTrue(tabs.findViewById(R.id.tab_main_msg).isSelected());

        tabs.findViewById(R.id.tab_main_live).performClick();
        assertEquals("live", tabs.getTabHost().getCurrentTabTag());
        tabs.findViewById(R.id.tab_main_mine).performClick();
        assertEquals("FOUR", tabs.getTabHost().getCurrentTabTag());
        // Moving to the mine tab leaves the live button unselected, so only the current tab's
        // button stays selected.
        assertFalse(tabs.findViewById(R.id.tab_main_live).isSelected());

        // The first phrase is expected to match the loaded word list and the second not. Waiting
        // on the match is what proves the list has arrived; the negative check only means
        // something after that.
        await(() -> SensitiveWordUtil.containsSensitiveWord("可以代开发票吗"));
        assertFalse(SensitiveWordUtil.containsSensitiveWord("今晚一起看直播"));
        await(() -> Global.INSTANCE.getRainbowTopicIds() != null && Global.INSTANCE.getRainbowTopicIds().contains(rainbowTopic));
    }

    /** The policy dialogs these tabs show (an earlier test's tabs may still get their late answer). */
    private static long policyDialogs(BrabeRioTabActivity tabs) {
        // Keeps only DialogBraberioPolicy instances that are showing and whose base context is
        // this activity. getShownDialogs holds every dialog shown during the run, so the context
        // check leaves out dialogs of other tab screens.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogBraberioPolicy && d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == tabs).count();
    }

    @Test
    public void newPolicyIsShownOnce() throws Exception {
        BrabeRioTabActivity first = open(0);
        await(() -> policyDialogs(first) == 1);

        BrabeRioTabActivity again = open(0);
        // A fixed pause stands in for await because the expected result is that nothing appears.
        // The sleep and idle give a late server answer time to show a dialog before the count is
        // taken.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the same policy version is not shown again", 0, policyDialogs(again));
    }
}
