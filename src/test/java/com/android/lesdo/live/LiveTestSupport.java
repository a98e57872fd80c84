/*
 * Provides helpers shared by the live tests: pointing the app's session and IM at an account,
 * polling the main looper until a condition holds, rendering windows to PNG files, making an
 * anchor go live, and shrinking the display as if a keyboard were up. Other users' phones reach
 * the stub server's IM relay directly over HTTP through post, each with its own id and token
 * headers, so they never touch the app's single session. Everything else changes process-wide
 * state (the UserSession singleton, the IM manager, the default display), so the last signIn
 * before a request decides who makes it.
 */
package com.android.lesdo.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lesdo.util.UserSession;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.ImStateManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.SenderInfo;
import stubserver.State;

/** The live tests' sign-in (the app's session and its IM) and the other phones in a room, which speak to the IM relay themselves. */
final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /**
     * Polls the condition up to 2000 times, sleeping 10 ms and draining the main looper each
     * round, so it waits about 20 seconds at most; it returns quietly on timeout, so callers must
     * assert afterwards.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Writes what the screen shows to target/screenshots/<name>.png (the test class runs with native graphics). */
    static void shot(android.app.Activity activity, String name) throws Exception {
        shot(activity.getWindow(), name);
    }

    /** Writes what a window (an activity's or a dialog's) shows to target/screenshots/<name>.png. */
    static void shot(android.view.Window window, String name) throws Exception {
        // Measures and lays out the decor at a fixed 720 by 1280 before drawing, so every picture
        // has that size whatever the window had been.
        android.view.View decor = window.getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // The screenshot.dir system property can replace the folder, and mkdirs creates the folder
        // when it is missing.
        java.io.File out = new java.io.File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(out)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** The anchor's phone goes live: the room on the server, and its stream published in the streaming room. */
    static com.android.braberio.live.model.StartLiveInfo goLive(State.Account anchor) {
        // Besides opening the room through the API, this logs an in-process streaming room in as
        // the anchor and publishes her stream under the returned ids, so viewers' screens can find
        // it.
        signIn(anchor);
        com.android.braberio.live.model.StartLiveInfo live = com.android.lesdo.protocal.RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new com.android.lesdo.live.net.GetSquareInfoRequest("room " + anchor.id, "0", "0", anchor.name(), "android", "wifi", "", 0))
                .toBlocking().first();
        // The user is set before the instance is made, so the room logs in as the anchor.
        com.zego.zegoliveroom.ZegoLiveRoom.setUser(anchor.id, anchor.name());
        com.zego.zegoliveroom.ZegoLiveRoom phone = new com.zego.zegoliveroom.ZegoLiveRoom();
        phone.loginRoom(live.zegoLiveId, 1, null);
        phone.startPublishing(live.zegoLiveStreamId, "room " + anchor.id, 0);
        return live;
    }

    /**
     * The display's full height, saved when the keyboard goes up and restored when it goes down,
     * so an up call must come before its down call.
     */
    private static int displayHeight;

    /**
     * The phone's soft keyboard shows or hides: the window's visible frame (the display here) loses its lower half, as a
     * phone's does; hiding it gives the display its height back (later tests in this JVM see the same display).
     */
    static void keyboard(android.app.Activity activity, boolean up) {
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        if (up) displayHeight = size.y;
        // For example, a 1280-pixel-tall display drops to 640 while the keyboard is up, and down
        // sets it back to the saved 1280; the layout request makes the views react to the new
        // frame.
        org.robolectric.Shadows.shadowOf(display).setHeight(up ? size.y / 2 : displayHeight);
        activity.getWindow().getDecorView().requestLayout();
    }

    /**
     * Writes the account straight into the app's session singleton, including the name that
     * screens read; nothing is sent to the server.
     */
    static void signIn(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
        session.name = a.name();
    }

    /** The app's session and its IM as this account (the Application started the IM; the main tabs sign in once the ticket came). */
    static void imSignIn(State.Account a) throws Exception {
        signIn(a);
        // Logs the current IM user out and waits until the IM SDK reports nobody signed in, so the
        // login below doesn't overlap the previous account's session.
        BraberioImManager.INSTANCE.logout();
        waitUntil(() -> V2TIMManager.getInstance().getLoginUser() == null);
        // The IM ticket comes from the server's token endpoint, which is requested with this
        // account's headers.
        BraberioImManager.INSTANCE.login(post("/user/facade/im/token", new JsonObject(), a).getAsString(), new SenderInfo(a.id, a.name(), null));
        // Waits until the IM SDK reports this account as the logged-in user and the app's IM state
        // holds 0.
        waitUntil(() -> a.id.equals(V2TIMManager.getInstance().getLoginUser())
                && Integer.valueOf(0).equals(ImStateManager.Companion.getInstance().getState().getValue()));
    }

    /**
     * Posts the JSON body to the server named by the braberio.server system property, with the
     * account's id and token as headers, and returns the reply's data member; an error status
     * makes getInputStream throw, so the test fails there.
     */
    static JsonElement post(String path, JsonObject body, State.Account as) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("braberio.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("userID", as.id);
        c.setRequestProperty("token", as.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    /** Another user's phone in a live room's IM group: it receives what is sent to the group. */
    static final class Phone {
        /**
         * seen is the highest relay sequence number this phone has read; every pull asks only for
         * messages after it.
         */
        private final State.Account user;
        private final JsonObject me = new JsonObject();
        private long seen;

        Phone(State.Account user, String group) throws Exception {
            this.user = user;
            me.addProperty("uid", user.id);
            // The phone signs into the relay with its own ticket, and seen starts from the login
            // reply's seq, so messages already in the relay before the phone joined are skipped.
            me.addProperty("sig", post("/user/facade/im/token", new JsonObject(), user).getAsString());
            seen = post("/im/login", me.deepCopy(), user).getAsJsonObject().get("seq").getAsLong();
            // Each request is built from a copy of me, so the group and after fields never end up
            // in me itself.
            JsonObject join = me.deepCopy();
            join.addProperty("group", group);
            post("/im/group/join", join, user);
        }

        /** The room messages ({commandId, category, jsonData}) that arrived since the last call. */
        List<JsonObject> received() throws Exception {
            JsonObject pull = me.deepCopy();
            pull.addProperty("after", seen);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement m : post("/im/pull", pull, user).getAsJsonObject().getAsJsonArray("messages")) {
                // seen moves up to the largest seq in the batch, so the next call returns only
                // newer messages; for example, after messages 5 and 7 the next pull asks for those
                // after 7.
                seen = Math.max(seen, m.getAsJsonObject().get("seq").getAsLong());
                for (JsonElement e : (JsonArray) m.getAsJsonObject().get("elements")) {
                    // Only elements with a data member are kept; the Base64 payload decodes to
                    // UTF-8 JSON, which becomes one object per element.
                    if (e.getAsJsonObject().has("data")) {
                        byte[] data = Base64.getDecoder().decode(e.getAsJsonObject().get("data").getAsString());
                        out.add(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
                    }
                }
            }
            return out;
        }
    }
}
