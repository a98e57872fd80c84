/*
 * Opens the tag picker with tag 2 preselected, waits for the tag list to load from the stub
 * server, flips the selection and saves. waitUntil drains the main looper between polls, so both
 * the list load and the save reply land before the checks on the result intent and the server
 * profile.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.State;
import stubserver.StubServer;

/** Profile tags: the screen starts from the current selection, and saving sends the new one to the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineProfileTagsTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void savesTheCheckedTags() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("tags" + System.nanoTime() + "@example.com", "secret", "tags");
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;

        // Tag ids run one above list positions here: id 2 shows at position 1, which is why
        // position 1 starts checked and position 0 does not.
        Intent start = new Intent(Application.getInstance(), SetUserTagActivity.class)
                .putIntegerArrayListExtra("param_selected_tags", new ArrayList<>(Arrays.asList(2)));
        ActivityController<SetUserTagActivity> controller = Robolectric.buildActivity(SetUserTagActivity.class, start).create().start().visible(); // no onResume: umeng's jar fails the JVM verifier
        SetUserTagActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lv_tags);
        // The list fills asynchronously; checking before it has items would find every row
        // unchecked.
        waitUntil(() -> list.getCount() > 0);
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));

        // Afterwards only position 0 is checked, so by the same offset the saved selection is [1].
        list.setItemChecked(0, true);
        list.setItemChecked(1, false);
        activity.findViewById(R.id.title_save_text).performClick();
        waitUntil(activity::isFinishing);

        // The screen hands the new selection back to its caller under the same extra key it was
        // started with.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(1), shadowOf(activity).getResultIntent().getIntegerArrayListExtra("param_selected_tags"));
        assertEquals("[1]", a.profile.get("tags").toString());
    }
}
