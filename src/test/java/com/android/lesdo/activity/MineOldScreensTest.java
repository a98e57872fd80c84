/*
 * Drives older profile screens under Robolectric: the file picker's result, the signed-out account
 * panel and its login hand-off, the privacy web page, and the big picture viewer's back button. It
 * also covers the choice list and the two profile editors saving to the stub server. The editor
 * tests first plant a cached profile in UserSession through cachedProfile, then press save. They
 * poll with waitUntil until the editor finishes, since the stub server's reply is posted to the
 * main looper.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.VideoEnabledWebView;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.State;
import stubserver.StubServer;

/** The older mine screens nothing in the tree starts: the file picker, the account panel, the privacy page, the big picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineOldScreensTest {

    /**
     * The temporary folder holds exactly one file, so the list shows the parent folder as row 0
     * and the file as row 1.
     */
    @Test
    public void filePickerReturnsThePickedFile() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("picker").toFile();
        File picked = new File(dir, "note.txt");
        assertTrue(picked.createNewFile());
        FormFiles files = Robolectric.buildActivity(FormFiles.class).setup().get();
        files.loadDirectory(dir.getPath());
        ListView list = files.findViewById(R.id.frmfiles_listview);
        assertEquals(dir.getParent(), list.getAdapter().getItem(0)); // "back"
        // Clicking row 1 picks the file, so the picker finishes with result code 2 and the file's
        // path in the filepath extra.
        list.performItemClick(null, 1, 1);
        assertTrue(files.isFinishing());
        assertEquals(2, shadowOf(files).getResultCode());
        assertEquals(picked.getPath(), shadowOf(files).getResultIntent().getStringExtra("filepath"));
    }

    @Test
    public void accountPrivacyAndPictureScreensOpen() {
        // With no one signed in, the login panel is visible and its button starts the login
        // screen.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_account_login).getVisibility());
        account.findViewById(R.id.btn_account_login).performClick();
        assertEquals("com.android.braberio.activity.LoginActivity", shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // The stub server is started before the privacy page is built; the test only checks that
        // the loaded address begins with the privacy URL string resource.
        TestServer.start();
        PrivateWebActivity privacy = Robolectric.buildActivity(PrivateWebActivity.class).setup().get();
        String url = ((VideoEnabledWebView) privacy.findViewById(R.id.webview)).getUrl();
        assertTrue(url, url.startsWith(privacy.getString(R.string.statistics_privacy_url)));

        // The pid ends in a width and height in the "_w_h" form; only the back button is
        // exercised.
        Intent photo = new Intent(Application.getInstance(), UserBigImageShowActivity.class).putExtra("pid", "abc_10_10");
        UserBigImageShowActivity big = Robolectric.buildActivity(UserBigImageShowActivity.class, photo).setup().get();
        big.findViewById(R.id.title_left_btn).performClick();
        assertTrue(big.isFinishing());
    }

    /**
     * Returning RESULT_CANCELED from login must leave the login panel visible and the user panel
     * hidden.
     */
    @Test
    public void accountPanelStaysSignedOutWhenLoginIsLeft() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.btn_account_login).performClick();
        Intent login = shadowOf(account).getNextStartedActivityForResult().intent;
        shadowOf(account).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_account_login).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.ll_account_user).getVisibility());
    }

    /** A signed-in account whose cached profile (the old editors read it) has the given constellation and state. */
    private static State.Account cachedProfile(String name, String constellation, String status) {
        // Signs in with a null device id and sets only userId and token on the session. The
        // positional strings build a fixed profile whose name, constellation and status come from
        // the arguments.
        StubServer server = TestServer.start();
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        DataItem item = new DataItem();
        item.mBaseInfo = item.new BaseUserInfo(a.id, status, "1", name, "", "2", "30", "1996-01-01", constellation, "北京", "东城区", "");
        item.mMoreInfo = item.new MoreUserInfo("170", "55", "1", "", "1", "1", new String[0], new String[0], "1", new String[0]);
        session.dataItem = item;
        return a;
    }

    /**
     * Polls up to 300 times with 10 ms sleeps, about three seconds, idling the main looper each
     * round so posted callbacks run. It returns quietly on timeout, which is why each caller
     * asserts afterwards.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void advancedEditorKeepsTheSavedNickname() throws Exception {
        cachedProfile("oldnick", "0", "1");
        InfoEditAdvancedActivity editor = Robolectric.buildActivity(InfoEditAdvancedActivity.class).create().start().visible().get();
        ((EditText) editor.findViewById(R.id.info_edit_name)).setText("newnick");
        // A null view is passed to onRightBtnClick, which starts the save.
        editor.onRightBtnClick(null);
        waitUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        // The new nickname must land both in the session's name and in its cached dataItem.
        assertEquals("newnick", UserSession.getInstance(null).name);
        assertEquals("newnick", UserSession.getInstance(null).dataItem.mBaseInfo.name);
    }

    @Test
    public void advancedEditorKeepsAMultiChoiceLeftWithNothingChosen() throws Exception {
        State.Account a = cachedProfile("uses", "0", "1");
        // The cached profile already lists "1" for friendUse before the editor opens.
        UserSession.getInstance(null).dataItem.mMoreInfo.friendUse = new String[]{"1"};
        InfoEditAdvancedActivity editor = Robolectric.buildActivity(InfoEditAdvancedActivity.class).create().start().visible().get();
        editor.findViewById(R.id.ll_info_edit_frienduse).performClick();
        Intent choose = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The choice screen returns OK with an empty records list, and the server profile must
        // still hold ["1"] after saving.
        shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("records", new java.util.ArrayList<Integer>()));
        editor.onRightBtnClick(null);
        waitUntil(editor::isFinishing);
        assertEquals("[\"1\"]", a.profile.get("friendUse").toString());
    }

    @Test
    public void choiceScreenShowsTheTitleItIsOpenedWith() {
        // The title and a one-item MyData list, with that item marked chosen, are passed in;
        // confirming must return record 0, the index of that item.
        Intent open = new Intent().putExtra("title", "血型")
                .putExtra("myDatas", new java.util.ArrayList<>(java.util.List.of(new com.android.lesdo.domain.MyData("A", true))));
        Activity shown = Robolectric.buildActivity(com.android.braberio.activity.ProfileInfoEditStatus.class, open).setup().get();
        assertEquals("血型", ((android.widget.TextView) shown.findViewById(R.id.title_text)).getText().toString());
        shown.findViewById(R.id.btn_right).performClick();
        assertEquals(0, shadowOf(shown).getResultIntent().getIntExtra("record", -1));
    }

    @Test
    public void editorKeepsTheStateOfAProfileWithoutConstellation() throws Exception {
        // The profile has an empty constellation and state "3"; saving a new name must leave the
        // stored status at "3".
        State.Account a = cachedProfile("nostar", "", "3");
        InfoEditActivity editor = Robolectric.buildActivity(InfoEditActivity.class).create().start().visible().get();
        ((EditText) editor.findViewById(R.id.info_edit_name)).setText("nostar2");
        editor.onRightBtnClick(null);
        waitUntil(editor::isFinishing);
        assertEquals("nostar2", a.profile.get("userName").getAsString());
        assertEquals("3", a.profile.get("status").getAsString());
    }
}
