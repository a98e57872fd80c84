/*
 * Creates two stub-server accounts and signs in as the viewer, then opens the other account's
 * guest profile and follows her. It then opens the viewer's own profile and compares the counts,
 * and writes PNG screenshots of both screens. Native graphics mode and the w360dp-h640dp-xhdpi
 * qualifier give real pixels: 360×640 dp at xhdpi is 720×1280 px, the size shot lays out and
 * draws. waitUntil polls for about 3 s and never fails by itself, so the assertions after each
 * wait are what report a timeout.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;
import stubserver.StubServer;

/** The legacy profiles: another user's (ProfileGuestAdvancedActivity) follows her, and both profiles count the follow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MineLegacyProfileTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns null rather than throwing when the view is missing, so a wait built on it simply
     * keeps polling.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Measures and lays out the decor view at exactly 720×1280 so drawing uses those bounds. It
     * then writes a PNG under target/screenshots, creating the folder if it is missing; the
     * quality value of 100 is ignored by the lossless format.
     */
    private static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        java.io.File out = new java.io.File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(out)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /**
     * Creates and signs in an account whose address and nickname come from name. The session is
     * set in memory only, and the caller gets the account to inspect its server-side state.
     */
    private static State.Account signIn(StubServer server, String name) {
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        return a;
    }

    @Test
    public void guestProfileFollowsAndBothProfilesCount() throws Exception {
        StubServer server = TestServer.start();
        // This account is created but never signed in; only its id is used, so the follow request
        // runs as the viewer.
        State.Account other = server.state.create("legacy" + System.nanoTime() + "@example.com", "secret", "legacyguest");
        State.Account me = signIn(server, "legacyviewer");
        ProfileGuestAdvancedActivity guest = Robolectric.buildActivity(ProfileGuestAdvancedActivity.class,
                ProfileGuestAdvancedActivity.startProfileGuestActivity(Application.getInstance(), other.id, "test"))
                .create().start().resume().visible().get();
        waitUntil(() -> "legacyguest".equals(text(guest, R.id.userNikeName)));
        assertEquals("legacyguest", text(guest, R.id.userNikeName));
        // A visible bottom bar shows the screen treats this as another user's profile.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.ll_bottom).getVisibility());

        guest.findViewById(R.id.btn_profile_attention).performClick();
        // Waits for the fans count to read 1. The server-side follows set of the viewer then
        // confirms that the request was stored, not just displayed.
        waitUntil(() -> "1".equals(text(guest, R.id.tv_fans_num)));
        assertTrue(me.follows.contains(other.id));
        assertEquals("1", text(guest, R.id.tv_fans_num));
        assertEquals("已关注", text(guest, R.id.tv_follow_card));
        shot(guest, "mine_legacy_guest_profile");

        // Built without an intent, this opens the signed-in user's own profile. It should count 1
        // followed and 0 fans, mirroring the guest side.
        ProfileAdvancedActivity own = Robolectric.buildActivity(ProfileAdvancedActivity.class).create().start().resume().visible().get();
        waitUntil(() -> "1".equals(text(own, R.id.tv_attention_num)) && "legacyviewer".equals(text(own, R.id.userNikeName)));
        assertEquals("1", text(own, R.id.tv_attention_num));
        assertEquals("0", text(own, R.id.tv_fans_num));
        assertEquals("legacyviewer", text(own, R.id.userNikeName));
        shot(own, "mine_legacy_own_profile");
    }
}
