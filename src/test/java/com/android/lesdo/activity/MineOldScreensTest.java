package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.view.VideoEnabledWebView;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The older mine screens nothing in the tree starts: the file picker, the account panel, the privacy page, the big picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineOldScreensTest {

    @Test
    public void filePickerReturnsThePickedFile() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("picker").toFile();
        File picked = new File(dir, "note.txt");
        assertTrue(picked.createNewFile());
        FormFiles files = Robolectric.buildActivity(FormFiles.class).setup().get();
        files.loadDirectory(dir.getPath());
        ListView list = files.findViewById(R.id.frmfiles_listview);
        assertEquals(dir.getParent(), list.getAdapter().getItem(0)); // "back"
        list.performItemClick(null, 1, 1);
        assertTrue(files.isFinishing());
        assertEquals(2, shadowOf(files).getResultCode());
        assertEquals(picked.getPath(), shadowOf(files).getResultIntent().getStringExtra("filepath"));
    }

    @Test
    public void accountPrivacyAndPictureScreensOpen() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_account_login).getVisibility());
        account.findViewById(R.id.btn_account_login).performClick();
        assertEquals("com.android.braberio.activity.LoginActivity", shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        TestServer.start();
        PrivateWebActivity privacy = Robolectric.buildActivity(PrivateWebActivity.class).setup().get();
        String url = ((VideoEnabledWebView) privacy.findViewById(R.id.webview)).getUrl();
        assertTrue(url, url.startsWith(privacy.getString(R.string.statistics_privacy_url)));

        Intent photo = new Intent(Application.getInstance(), UserBigImageShowActivity.class).putExtra("pid", "abc_10_10");
        UserBigImageShowActivity big = Robolectric.buildActivity(UserBigImageShowActivity.class, photo).setup().get();
        big.findViewById(R.id.title_left_btn).performClick();
        assertTrue(big.isFinishing());
    }
}
