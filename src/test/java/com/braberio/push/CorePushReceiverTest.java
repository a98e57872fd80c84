/*
 * Sends a clicked-kind broadcast carrying a MiPushMessage to BraberioMiPushReceiver, then reads
 * the activity it started from the application's shadow. The message's "ext" extra holds JSON with
 * a commandId and a jsonData object. Appstart is expected either way: when the JSON parses, the
 * command id and jsonData's userId are copied into extras, and when it does not, commandId is
 * absent.
 */
package com.braberio.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.braberio.activity.Appstart;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped Xiaomi push notification opens the app through its launcher with the push's command. */
@RunWith(RobolectricTestRunner.class)
public class CorePushReceiverTest {

    private static Intent tapped(String ext) {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("ext", ext);
        app.sendBroadcast(new Intent().setClass(app, BraberioMiPushReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        // Robolectric delivers the broadcast through the main looper, so the looper must be idled
        // before the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedLivePushOpensTheAppWithTheHost() {
        Intent started = tapped("{\"commandId\":4008,\"jsonData\":{\"userId\":\"42\"}}");
        assertEquals(Appstart.class.getName(), started.getComponent().getClassName());
        // The fallback 0 makes a missing commandId extra fail this match, and the second test
        // relies on that same fallback to show the extra is absent.
        assertEquals(4008, started.getIntExtra("commandId", 0));
        assertEquals("42", started.getStringExtra("userId"));
    }

    @Test
    public void unreadablePushStillOpensTheApp() {
        Intent started = tapped("not json");
        assertEquals(Appstart.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("commandId", 0));
    }
}
