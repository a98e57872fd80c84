/*
 * Drives the report screen against the stub server, which keeps received reports in a shared list
 * in MineHandlers. A signed-in reporter opens the screen for another account. Submitting without a
 * reason, and then without a picture, must each give a toast. A picture is returned from the album
 * as a file path, after which submitting finishes the screen. The report arrives at the stub
 * asynchronously and is found by the reported user's id.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import stubserver.MineHandlers;
import stubserver.State;
import stubserver.StubServer;

/** A report of a user (the meet cards' and the chat menu's 举报): a reason and a picture are needed, and the stand-in records the report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineReportTest {

    /**
     * Polls up to 300 times at 10 ms, idling the main looper each round; it returns without
     * failing after about 3 seconds.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Scans the recorded reports under the list's lock and returns the first one whose actUserID
     * matches, or null. Each recorded report must carry actUserID, or get() returns null and the
     * call throws.
     */
    private static JsonObject reportOf(String userId) {
        synchronized (MineHandlers.reports) {
            for (JsonObject r : MineHandlers.reports) if (userId.equals(r.get("actUserID").getAsString())) return r;
        }
        return null;
    }

    @Test
    public void aReportWithReasonAndPictureIsRecorded() throws Exception {
        StubServer server = TestServer.start();
        State.Account other = server.state.create("reported" + System.nanoTime() + "@example.com", "secret", "reported");
        State.Account me = server.state.create("reporter" + System.nanoTime() + "@example.com", "secret", "reporter");
        // The stub and the client session are given the same id and token so that the upload is
        // made as the reporter.
        server.state.signIn(me, null);
        UserSession.getInstance(null).userId = me.id;
        UserSession.getInstance(null).token = me.token;

        // The static helper builds the intent that carries the reported account's id.
        Intent open = ReportUserActivity.startReportUserActivity(Application.getInstance(), other.id);
        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class, open).setup().get();
        // With no reason chosen, submitting only shows a toast.
        report.findViewById(R.id.report_hand_btn).performClick();
        assertEquals("选择一个举报原因", ShadowToast.getTextOfLatestToast());
        ListView reasons = report.findViewById(R.id.choice_list);
        // The row at position 1 is picked; the stub later records spotReason 2 for it.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        report.findViewById(R.id.report_hand_btn).performClick();
        // With a reason but no picture, the toast asks for a picture.
        assertEquals(report.getString(R.string.update_pic_tip), ShadowToast.getTextOfLatestToast());

        // a picture from the album
        ((android.widget.GridView) report.findViewById(R.id.report_picture_grid)).performItemClick(null, 0, 0);
        Intent album = shadowOf(report).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("report", ".png");
        // A real PNG is copied into a temp file so that the upload has readable bytes at that
        // path.
        Files.copy(Paths.get("src/main/res/drawable/core_logo.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The album result is a list of file paths under the dataList extra; here it holds one
        // path.
        shadowOf(report).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));
        report.findViewById(R.id.report_hand_btn).performClick();
        // Submitting finishes the screen at once, before the upload, which is why the report is
        // polled for below.
        assertTrue(report.isFinishing());

        waitUntil(() -> reportOf(other.id) != null);
        JsonObject recorded = reportOf(other.id);
        assertEquals(me.id, recorded.get("userID").getAsString());
        assertEquals(2, recorded.get("spotReason").getAsInt());
        // One chosen picture gives one uploaded picture id on the report.
        assertEquals(1, recorded.getAsJsonArray("picIds").size());
    }
}
