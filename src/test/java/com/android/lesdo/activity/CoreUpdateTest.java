package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.lesdo.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.update.UpdateDialog;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.CoreHandlers;
import stubserver.State;
import stubserver.StubServer;

/** An H5 page's newVersion link (UriJumpHelper) checks the server for a newer release and offers it. */
@RunWith(RobolectricTestRunner.class)
public class CoreUpdateTest {

    @After
    public void unpublish() {
        CoreHandlers.release = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static UpdateDialog shown(SingleWebActivity web) {
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateDialog) return (UpdateDialog) f;
        }
        return null;
    }

    @Test
    public void newerReleaseIsOfferedFromTheWebPage() throws Exception {
        StubServer server = TestServer.start();
        State.Account account = server.state.create("update" + System.nanoTime() + "@example.com", "secret1", "Update");
        server.state.signIn(account, "update-device");
        UserSession session = UserSession.getInstance(null);
        session.userId = account.id;
        session.token = account.token;
        session.saveToLocal();
        JsonObject release = new JsonObject();
        release.addProperty("versionId", 999999);
        release.addProperty("url", "http://127.0.0.1/apk/braberio-999999.apk");
        release.addProperty("title", "新版本");
        release.addProperty("description", "修复了一些问题");
        CoreHandlers.release = release;

        SingleWebActivity web = Robolectric.buildActivity(SingleWebActivity.class,
                SingleWebActivity.buildIntent(org.robolectric.RuntimeEnvironment.getApplication(), "http://static.example/h5/about.html", false)).setup().get();
        web.optionUrl("braberio://app/jump?type=newVersion");
        await(() -> shown(web) != null && shown(web).getDialog() != null);

        TextView text = shown(web).getDialog().findViewById(R.id.main_exit_text);
        assertEquals("修复了一些问题", text.getText().toString());
    }
}
