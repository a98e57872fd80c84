/*
 * Shared helpers for the chat tests. account creates a server account and signs it in; userSig
 * fetches its IM ticket over HTTP; signIn logs that ticket in to BraberioImManager; sendFrom acts
 * as another phone talking directly to the relay. Every HTTP call goes to the URL in the
 * braberio.server system property, so TestServer must be started before userSig or relay runs,
 * which account does. await is the one way tests wait, since IM replies come on other threads and
 * main-looper work must be run by hand.
 */
package com.braberio.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lesdo.testsupport.TestServer;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.ImStateManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import model.SenderInfo;
import stubserver.State;
import stubserver.StubServer;

/** Chat tests: accounts on the backend stand-in, their IM tickets, and IM sign-in as the app does it. */
final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /** Runs the main looper until the condition holds (the IM relay answers on other threads). */
    static void await(BooleanSupplier condition) {
        // A 10-second limit counted in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Runs queued main-thread work each round, so callbacks posted to the UI thread can
            // change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // Sleeps 20 ms between checks so the other threads can make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static State.Account account(String name) {
        StubServer server = TestServer.start();
        // Appends System.nanoTime to the email so each call makes a new account, even for the same
        // name.
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        // Signs the account in on the server so it holds the token that userSig sends.
        server.state.signIn(a, null);
        return a;
    }

    /** The IM ticket (userSig) the backend gives a signed-in account, as ImApi.onLoadImToken asks for it. */
    static String userSig(State.Account a) throws Exception {
        // POSTs with the id and token as headers and an empty JSON body; the ticket is the "data"
        // string of the reply.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("braberio.server") + "/user/facade/im/token").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("userID", a.id);
        c.setRequestProperty("token", a.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data").getAsString();
        }
    }

    /** The other account writes a text from its own phone, straight to the IM relay: to a user, or to a group it joins. */
    static void sendFrom(State.Account a, String user, String group, String text) throws Exception {
        JsonObject me = new JsonObject();
        me.addProperty("uid", a.id);
        // Fetches a ticket for this account and logs it in on the relay separately from the app's
        // own IM login.
        me.addProperty("sig", userSig(a));
        relay("login", me.deepCopy());
        JsonObject send = me.deepCopy();
        send.addProperty("to", user);
        // One of user or group is meant to be null; Gson stores a null string as a JSON null
        // property.
        send.addProperty("group", group);
        // Joins the group first so the relay takes the text as coming from a member.
        if (group != null) relay("group/join", send);
        JsonObject element = new JsonObject();
        element.addProperty("type", V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        element.addProperty("text", text);
        JsonArray elements = new JsonArray();
        elements.add(element);
        send.add("elements", elements);
        relay("send", send);
    }

    private static void relay(String call, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("braberio.server") + "/im/" + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Every relay call must answer with bizCode "00000"; the call name labels a failing
            // assert.
            assertEquals(call, "00000", JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("bizCode").getAsString());
        }
    }

    /** Signs the account in to IM the way BraberioImHelper does once the ticket arrived (the Application set IM up). */
    static void signIn(android.content.Context context, State.Account a) throws Exception {
        // Clears the previous account's chat state, then waits for the SDK to show no user before
        // logging the new account in.
        BraberioImHelper.INSTANCE.resetChatState(); // as the app's logout does between two accounts
        await(() -> com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser() == null);
        BraberioImManager.INSTANCE.login(userSig(a), new SenderInfo(a.id, a.name(), null));
        // Done only when the SDK reports this account's id and ImStateManager's state value is 0.
        await(() -> a.id.equals(com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser())
                && Integer.valueOf(0).equals(ImStateManager.Companion.getInstance().getState().getValue()));
    }
}
