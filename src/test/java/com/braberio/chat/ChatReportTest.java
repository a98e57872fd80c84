/*
 * Drives the two report screens, ReportUserActivity and ReportUserReFragment, under Robolectric
 * against the local test server. Each test puts the reporter into the UserSession singleton, picks
 * a reason row, answers the album request with a newly written JPEG path, and submits. Success is
 * judged on the server side through CoreHandlers.images and MineHandlers.reports, and on the
 * client through toasts and whether the screen finishes. Missing-reason and missing-picture
 * submits are checked to stop with a toast while the screen stays open.
 */
package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.GridView;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.activity.ReportUserActivity;
import com.android.braberio.activity.fragment.friends.ReportUserReFragment;
import com.android.lesdo.activity.AlbumActivity;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.CoreHandlers;
import stubserver.MineHandlers;
import stubserver.State;

/** A user is reported with a reason and a picture picked in the album; both are required. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatReportTest {

    /**
     * Writes the reporter's id and token into the shared UserSession before the activity is built,
     * because setup() runs onCreate straight away; the intent itself carries only the target's id.
     */
    private static ReportUserActivity openReport(State.Account me, State.Account target) {
        UserSession session = UserSession.getInstance();
        session.userId = me.id;
        session.token = me.token;
        return Robolectric.buildActivity(ReportUserActivity.class,
                ReportUserActivity.createIntent(RuntimeEnvironment.getApplication(), target.id)).setup().get();
    }

    @Test
    public void reportWithReasonAndAlbumPictureReachesTheServer() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        ReportUserActivity activity = openReport(ann, bob);
        ListView reasons = activity.findViewById(R.id.choice_list);
        // Clicks the second reason row (position 1), passing its row view so the list's click
        // listener gets the same arguments a real tap would give.
        reasons.performItemClick(reasons.getChildAt(1), 1, 0);

        GridView pictures = activity.findViewById(R.id.report_picture_grid);
        // Cell 0 of the picture grid is the add cell while nothing is picked; clicking it must
        // start the album for a result.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album is asked for at most 3 pictures through its "size" extra.
        assertEquals(3, album.getIntExtra("size", 0));

        // A real 40×30 JPEG is written so the upload step has a readable file to send.
        File picture = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        Bundle extras = new Bundle();
        extras.putStringArrayList("dataList", picked);
        // Feeds the album's answer back as RESULT_OK with the picked path under "dataList", the
        // key the album returns its picks in.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(extras));
        // The grid keeps one extra add cell, so one picked picture gives an adapter count of 2,
        // and 2 − 1 = 1.
        assertEquals(1, pictures.getAdapter().getCount() - 1);

        // Counts the images already stored so the check after submitting sees exactly one new
        // upload, whatever earlier tests left.
        int stored = CoreHandlers.images.size();
        activity.findViewById(R.id.report_hand_btn).performClick();
        assertTrue(activity.isFinishing());
        // the screen closes at once; the server's answer to the report (after the upload) shows the toast again
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(stored + 1, CoreHandlers.images.size());
        assertEquals(activity.getString(R.string.report_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReasonAndAPictureAreRequired() {
        State.Account ann = account("ann"), bob = account("bob");
        ReportUserActivity activity = openReport(ann, bob);
        activity.findViewById(R.id.report_hand_btn).performClick();
        // With no reason chosen the first guard fires; the toast is compared with a literal rather
        // than a string resource.
        assertEquals("选择一个举报原因", ShadowToast.getTextOfLatestToast());

        ListView reasons = activity.findViewById(R.id.choice_list);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        activity.findViewById(R.id.report_hand_btn).performClick();
        // Once a reason is set, the picture check is the one that fails, so the toast becomes
        // update_pic_tip.
        assertEquals(activity.getString(R.string.update_pic_tip), ShadowToast.getTextOfLatestToast());
        // Neither failed check closes the screen.
        assertTrue(!activity.isFinishing());
    }

    /** The report form of ReportUserReFragment: a reason and a picture reach the server; without a reason the server refuses. */
    @Test
    public void theReportFormSendsItsReasonAndPicture() throws Exception {
        State.Account ann = account("ann"), bob = account("bob");
        UserSession session = UserSession.getInstance();
        session.userId = ann.id;
        session.token = ann.token;
        // A plain FragmentActivity hosts the form so the fragment runs on its own; commitNow
        // attaches it at once, so requireView works on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportUserReFragment form = ReportUserReFragment.newInstance(bob.id);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        View root = form.requireView();

        root.findViewById(R.id.report_user_submit).performClick();
        // Waits for the toast instead of reading it at once, then the null check confirms that no
        // report naming bob was stored.
        await(() -> "选择一个举报原因".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(reportOf(bob));

        ListView reasons = root.findViewById(R.id.choice_list);
        reasons.performItemClick(reasons.getChildAt(1), 1, 0);
        RecyclerView grid = root.findViewById(R.id.image_grid);
        // Position 0 of the RecyclerView grid starts the album for a result through the host
        // activity.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Bundle extras = new Bundle();
        extras.putStringArrayList("dataList", picked());
        // The album's answer goes straight to the fragment's onActivityResult with
        // REQUEST_PICK_IMAGE as the request code, rather than through the host.
        form.onActivityResult(ReportUserReFragment.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().putExtras(extras));
        // Two items: the picked picture plus the add cell.
        assertEquals(2, grid.getAdapter().getItemCount());

        root.findViewById(R.id.report_user_submit).performClick();
        await(() -> reportOf(bob) != null);
        com.google.gson.JsonObject report = reportOf(bob);
        // Reason row 1 arrives on the server as spotReason 2, so the stored value is the row
        // position plus one.
        assertEquals(2, report.get("spotReason").getAsInt());
        // One picked picture gives one uploaded id in picIds.
        assertEquals(1, report.getAsJsonArray("picIds").size());
    }

    /**
     * Returns the first stored report whose actUserID equals the target's id, or null; it iterates
     * while holding the list's lock so additions made while the test polls cannot break the loop.
     */
    private static com.google.gson.JsonObject reportOf(State.Account target) {
        synchronized (MineHandlers.reports) {
            for (com.google.gson.JsonObject r : MineHandlers.reports) if (target.id.equals(r.get("actUserID").getAsString())) return r;
        }
        return null;
    }

    /**
     * Writes the same 40×30 temp JPEG as the first test and returns it as the one-element list the
     * "dataList" extra expects.
     */
    private static ArrayList<String> picked() throws Exception {
        File picture = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        return picked;
    }
}
