package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.android.braberio.R;
import com.android.braberio.activity.ReportUserActivity;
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
import stubserver.State;

/** J21: a user is reported with a reason and a picture picked in the album; both are required. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatReportTest {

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
        reasons.performItemClick(reasons.getChildAt(1), 1, 0);

        GridView pictures = activity.findViewById(R.id.report_picture_grid);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(3, album.getIntExtra("size", 0));

        File picture = File.createTempFile("report", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        Bundle extras = new Bundle();
        extras.putStringArrayList("dataList", picked);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(extras));
        assertEquals(1, pictures.getAdapter().getCount() - 1);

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
        assertEquals("选择一个举报原因", ShadowToast.getTextOfLatestToast());

        ListView reasons = activity.findViewById(R.id.choice_list);
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        activity.findViewById(R.id.report_hand_btn).performClick();
        assertEquals(activity.getString(R.string.update_pic_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
