/*
 * One Robolectric test opens the recommendation push settings for an account whose profile carries
 * the tag 2. It waits for the list to fill from the server, then lays the list out so its rows
 * exist as views. It expects eight rows, with the second one switched on and showing its label and
 * the first one switched off.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.activity.RecommendPushSettingActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonArray;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** The recommendation pushes (from the message settings): one row a push, on for the user's profile tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineRecommendPushTest {

    @Test
    public void showsThePushesAndWhichAreOn() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("push" + System.nanoTime() + "@example.com", "secret", "push");
        JsonArray tags = new JsonArray();
        // The single tag 2 is expected to switch on the row at position 1 and leave the row at
        // position 0 off.
        tags.add(2);
        a.profile.add("tags", tags);
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;

        RecommendPushSettingActivity screen = Robolectric.buildActivity(RecommendPushSettingActivity.class).create().start().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_recommends);
        // The same polling as the other files' waitUntil, inline here: up to 300 passes of 10 ms
        // until the adapter has any rows.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, list.getAdapter().getItemCount());
        // Measuring and laying out the list creates its row views; without this, getChildAt would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_push_tag)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_push_tag)).isChecked());
        assertEquals("运动", ((TextView) list.getChildAt(1).findViewById(R.id.tv_push_tag)).getText().toString());
    }
}
