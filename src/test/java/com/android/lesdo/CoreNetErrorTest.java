/*
 * Checks how NetErrorHandler shows server error answers. Errors are posted to the main looper,
 * which the test idles before it looks. Type 1 shows the reason as a toast. Type 2 starts
 * NetErrorDialog from the application, and its button opens the error's URL and closes the dialog.
 * An error with an empty reason starts nothing.
 */
package com.android.lesdo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.braberio.data.DataNetError;
import com.android.lesdo.activity.NetErrorDialog;
import com.android.lesdo.util.NetErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The server's error answers as the app shows them: a toast, or the error dialog with its link. */
@RunWith(RobolectricTestRunner.class)
public class CoreNetErrorTest {

    /**
     * Builds an error with a fixed title and button text; only type, reason and URL change between
     * tests.
     */
    private static DataNetError error(int type, String reason, String url) {
        DataNetError e = new DataNetError();
        e.type = type;
        e.title = "提示";
        e.reason = reason;
        e.buttonText = "去看看";
        e.url = url;
        return e;
    }

    @Test
    public void aType1ErrorIsAToastOfTheReason() {
        // postError only queues the work, so nothing shows until the main looper is idled.
        NetErrorHandler.INSTANCE.postError(error(1, "操作太频繁", null));
        ShadowLooper.idleMainLooper();
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDialogErrorOpensTheDialogWhoseButtonFollowsTheLink() {
        NetErrorHandler.INSTANCE.postError(error(2, "账号异常", "https://help.example/ban"));
        ShadowLooper.idleMainLooper();
        // The dialog is started from the application context, so the application's shadow records
        // it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NetErrorDialog.class.getName(), started.getComponent().getClassName());

        // The recorded intent is used to build the dialog, so that the dialog reads the error from
        // its extras.
        NetErrorDialog dialog = Robolectric.buildActivity(NetErrorDialog.class, started).setup().get();
        assertEquals("账号异常", ((TextView) dialog.findViewById(R.id.net_error_reason)).getText().toString());
        TextView button = dialog.findViewById(R.id.net_error_button);
        assertEquals("去看看", button.getText().toString());
        // The button starts an intent whose data is the error's URL, and it finishes the dialog.
        button.performClick();
        Intent link = shadowOf(dialog).getNextStartedActivity();
        assertEquals("https://help.example/ban", link.getDataString());
        assertEquals(true, dialog.isFinishing());
    }

    @Test
    public void anErrorWithoutReasonShowsNothing() {
        // Type 3 with an empty reason: neither a toast check nor a dialog is expected, and no
        // activity may be started.
        NetErrorHandler.INSTANCE.postError(error(3, "", null));
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
