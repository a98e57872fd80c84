/*
 * Covers two feedback paths. The first builds FeedBackActivity, checks that a fragment sits in
 * R.id.contenter, and polls the feedback SDK's static appExtInfo until the user's profile has been
 * written into it. The second types into AdviseActivity, submits, and checks both the toast and
 * the entry MineHandlers recorded. It then submits an empty editor and expects the failure toast.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.braberio.R;
import com.android.lesdo.activity.AdviseActivity;
import com.android.lesdo.feedback.FeedBackActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineHandlers;
import stubserver.State;
import stubserver.StubServer;

/** The feedback screen hosts the feedback SDK's page and hands it the user's profile (funcID 9) as extra info; the older feedback editor sends its text to advise.do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineFeedbackTest {

    private static JSONObject extInfo() throws Exception {
        // appExtInfo is a private static field of FeedbackAPI, read by reflection; it is null
        // until the app fills it, which the polling loop allows for.
        java.lang.reflect.Field f = FeedbackAPI.class.getDeclaredField("appExtInfo");
        f.setAccessible(true);
        return (JSONObject) f.get(null);
    }

    @Test
    public void feedbackCarriesTheUsersProfile() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("feedback" + System.nanoTime() + "@example.com", "secret", "writer");
        server.state.signIn(a, null);
        // These raw profile codes are set so the assertions can check the labels they become:
        // status "2" and findType "3" are expected as the two labels asserted below.
        a.profile.addProperty("status", "2");
        a.profile.addProperty("findType", "3");
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                FeedBackActivity.startFeedBackActivity(Application.getInstance())).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.contenter));
        // Loops up to 300 times, 10 ms apart with the main looper idled, until the nickname key
        // holds "writer"; the profile arrives asynchronously.
        for (int i = 0; i < 300 && (extInfo() == null || !"writer".equals(extInfo().optString("乐Do昵称"))); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("writer", extInfo().getString("乐Do昵称"));
        assertEquals("恋爱中", extInfo().getString("感情现状"));
        assertEquals("聊天朋友", extInfo().getString("想找"));
        // The id entry is expected with a leading " : " before the account id.
        assertEquals(" : " + a.id, extInfo().getString("乐Do号"));
    }

    @Test
    public void adviseSendsItsTextAndRefusesNone() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("advise" + System.nanoTime() + "@example.com", "secret", "adviser");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        ((TextView) advise.findViewById(R.id.sign_text)).setText("more topics please");
        // "more topics please" is 18 characters, and the counter is expected to show that length.
        assertEquals("18", ((TextView) advise.findViewById(R.id.tv_content_size)).getText().toString());
        advise.findViewById(R.id.title_bar_btn_right_submit).performClick();
        // The activity finishes as soon as submit is pressed, before the server answers; the
        // thanks toast comes later.
        assertTrue(advise.isFinishing());
        for (int i = 0; i < 300 && !"感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        boolean kept = false;
        // advices is read under its own lock; kept becomes true if any entry has this user's id
        // and the typed text.
        synchronized (MineHandlers.advices) {
            for (com.google.gson.JsonObject o : MineHandlers.advices) {
                kept |= a.id.equals(o.get("userID").getAsString()) && "more topics please".equals(o.get("content").getAsString());
            }
        }
        assertTrue(kept);

        AdviseActivity empty = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        empty.findViewById(R.id.title_bar_btn_right_submit).performClick();
        for (int i = 0; i < 300 && !"提交失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }
}
