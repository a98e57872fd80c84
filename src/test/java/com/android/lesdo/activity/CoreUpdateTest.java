/*
 * Publishes a release on the stub server, opens SingleWebActivity on an H5 page and feeds it the
 * newVersion link, then follows the update dialog through to the install intent. upgradeType 0
 * leads to UpdateDialog, whose confirm starts DownloadService; the test runs that service by hand
 * with buildIntentService. upgradeType 1 leads to UpdateForceDialog, whose confirm downloads
 * within the activity. Both paths end in assertInstalls, which checks the ACTION_VIEW intent and
 * the bytes written under ApkFiles.getApkDir. @After withdraws the release and @Before empties
 * FileProvider's cache, so no test inherits another's state.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.update.ApkFiles;
import com.android.lesdo.update.DownloadService;
import com.android.lesdo.update.UpdateDialog;
import com.android.lesdo.update.UpdateForceDialog;
import com.android.lesdo.update.UpdateProgressDialog;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.CoreHandlers;
import stubserver.State;
import stubserver.StubServer;

/**
 * An H5 page's newVersion link (UriJumpHelper) checks the server for a newer release and offers it: a
 * normal one downloads in DownloadService, a forced one (with its exit button) in ApkDownloader; both
 * hand the APK to the installer through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreUpdateTest {
    /**
     * MIME type the install intent must carry; the forced test also uses it to pick the install
     * intent out of other started activities.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @After
    public void unpublish() {
        // Without this reset, a later test in the same JVM would still be offered the release
        // published here.
        CoreHandlers.release = null;
    }

    /**
     * FileProvider keeps each authority's roots in a static cache; an earlier test of this JVM left
     * them at its own (deleted) files folder.
     */
    @Before
    public void forgetEarlierFileRoots() throws Exception {
        // sCache is a private static field reached by reflection. The map is cleared while holding
        // its own lock, and the next FileProvider lookup rebuilds the roots for this test's files
        // folder.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns the first fragment of the asked type whose dialog exists, or null. A fragment whose
     * dialog has not been created yet is skipped, and the cast expects every fragment of that type
     * to be a DialogFragment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(SingleWebActivity web, Class<T> type) {
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return (T) f;
        }
        return null;
    }

    /** Publishes a release (its file served by the stand-in) and opens the H5 page whose link checks for it. */
    private static SingleWebActivity publishAndCheck(int upgradeType, byte[] apk, String name) {
        StubServer server = TestServer.start();
        State.Account account = server.state.create("update" + System.nanoTime() + "@example.com", "secret1", "Update");
        server.state.signIn(account, "update-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;
        session.saveToLocal();
        // apks maps a file name to its bytes, so the url built below serves exactly this content.
        CoreHandlers.apks.put(name, apk);
        JsonObject release = new JsonObject();
        release.addProperty("versionId", 999999);
        // The download url is the server address from the braberio.server system property,
        // followed by /apk/ and the file name.
        release.addProperty("url", System.getProperty("braberio.server") + "/apk/" + name);
        release.addProperty("title", "新版本");
        release.addProperty("description", "修复了一些问题");
        release.addProperty("upgradeType", upgradeType);
        CoreHandlers.release = release;

        SingleWebActivity web = Robolectric.buildActivity(SingleWebActivity.class,
                SingleWebActivity.buildIntent(RuntimeEnvironment.getApplication(), "http://static.example/h5/about.html", false)).setup().get();
        // Hands the page the jump link as a tap on it would, which starts the release check.
        web.optionUrl("braberio://app/jump?type=newVersion");
        return web;
    }

    private static void assertInstalls(Intent install, byte[] apk, String name) throws Exception {
        assertNotNull("nothing was handed to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // A content scheme rather than a file path shows the APK was shared through the app's
        // FileProvider.
        assertEquals("content", install.getData().getScheme());
        // The file on disk is named as published, so comparing its bytes proves the download wrote
        // the served content into the APK folder.
        assertArrayEquals(apk, Files.readAllBytes(new File(ApkFiles.getApkDir(RuntimeEnvironment.getApplication()), name).toPath()));
    }

    @Test
    public void normalUpdateDownloadsInTheServiceAndReachesTheInstaller() throws Exception {
        byte[] apk = ("normal release " + System.nanoTime()).getBytes();
        String name = "braberio-normal-" + System.nanoTime() + ".apk";
        SingleWebActivity web = publishAndCheck(0, apk, name);
        await(() -> shown(web, UpdateDialog.class) != null);

        android.app.Dialog dialog = shown(web, UpdateDialog.class).getDialog();
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.main_exit_text)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Confirming does not download in the activity itself; it starts a service intent, read
        // here from the application shadow.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the test creates
        // DownloadService and calls handleIntent synchronously. The installer intent is started
        // before this returns.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        assertInstalls(shadowOf(app).getNextStartedActivity(), apk, name);
    }

    @Test
    public void forcedUpdateOffersExitAndReachesTheInstaller() throws Exception {
        byte[] apk = ("forced release " + System.nanoTime()).getBytes();
        String name = "braberio-forced-" + System.nanoTime() + ".apk";
        SingleWebActivity web = publishAndCheck(1, apk, name);
        await(() -> shown(web, UpdateForceDialog.class) != null);

        AlertDialog dialog = (AlertDialog) shown(web, UpdateForceDialog.class).getDialog();
        // the exit button (it leaves the app, so it is not pressed here)
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The exit button carries the dialogNegativeButton string as its label.
        assertEquals(web.getString(R.string.dialogNegativeButton), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // Each poll pops one started intent, so unrelated starts before the install intent are
        // consumed and skipped. The one-element array lets the lambda hand the matching intent
        // back to the test.
        await(() -> (install[0] = shadowOf(web).getNextStartedActivity()) != null && APK_TYPE.equals(install[0].getType()));
        assertInstalls(install[0], apk, name);
    }

    @Test
    public void forcedUpdateWhoseFileIsGoneClosesTheProgressAndSaysSo() throws Exception {
        String name = "braberio-gone-" + System.nanoTime() + ".apk";
        SingleWebActivity web = publishAndCheck(1, new byte[0], name);
        // The release is still offered, but its url now finds no file, so the download fails.
        CoreHandlers.apks.remove(name);
        await(() -> shown(web, UpdateForceDialog.class) != null);

        ((AlertDialog) shown(web, UpdateForceDialog.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, shown finds no progress dialog fragment that still has a
        // dialog, so the progress display has been closed.
        assertNull(shown(web, UpdateProgressDialog.class));
    }
}
