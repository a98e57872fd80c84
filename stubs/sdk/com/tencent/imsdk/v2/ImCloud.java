// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the IM relay of the backend stand-in: POST {server}/im/{call} with a JSON body
 * (uid and sig of the signed-in user added); the reply is the backend's facade envelope
 * {code, bizCode, msg, data}, bizCode "00000" for success, else the IM error code. Calls run on
 * one background thread and answer on the main thread; while signed in, a poller pulls the messages
 * sent to the user and hands them to the message and conversation listeners.
 */
final class ImCloud {
    static final ImCloud INSTANCE = new ImCloud();
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NETWORK = 9520;
    static final long POLL_MS = 300;

    final Handler main = new Handler(Looper.getMainLooper());
    final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-relay");
        t.setDaemon(true);
        return t;
    });
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final Map<String, Integer> localInts = new ConcurrentHashMap<>();
    volatile V2TIMConversationListener conversationListener;
    volatile V2TIMSDKListener sdkListener;
    volatile String uid;
    volatile String sig;
    private volatile Thread poller;
    private long pulledSeq;

    interface Reply<T> {
        T read(JSONObject reply) throws JSONException;
    }

    static String server() {
        String base = System.getProperty("braberio.server", "http://127.0.0.1:18765");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    JSONObject post(String call, JSONObject body) throws IOException, JSONException {
        if (uid != null && !body.has("uid")) body.put("uid", uid).put("sig", sig);
        HttpURLConnection c = (HttpURLConnection) new URL(server() + "/im/" + call).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            JSONObject r = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            if ("00000".equals(r.optString("bizCode"))) {
                JSONObject data = r.optJSONObject("data");
                return (data == null ? new JSONObject() : data).put("code", 0);
            }
            int code;
            try {
                code = Integer.parseInt(r.optString("bizCode"));
            } catch (NumberFormatException e) {
                code = -1;
            }
            return new JSONObject().put("code", code).put("desc", r.optString("msg"));
        } finally {
            c.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; in != null && (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    /** Runs a call in the background; the callback hears the mapped reply or the error on the main thread. */
    <T> void call(String call, JSONObject body, boolean needLogin, Reply<T> reply, V2TIMValueCallback<T> callback) {
        if (needLogin && uid == null) {
            error(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        io.execute(() -> {
            try {
                JSONObject r = post(call, body);
                if (r.optInt("code", -1) != 0) {
                    error(callback, r.optInt("code", -1), r.optString("desc"));
                    return;
                }
                T value = reply == null ? null : reply.read(r);
                if (callback != null) main.post(() -> callback.onSuccess(value));
            } catch (IOException | JSONException e) {
                error(callback, ERR_NETWORK, String.valueOf(e));
            }
        });
    }

    void call(String call, JSONObject body, V2TIMCallback callback) {
        call(call, body, true, null, callback == null ? null : new V2TIMValueCallback<Object>() {
            @Override public void onSuccess(Object o) { callback.onSuccess(); }
            @Override public void onError(int code, String desc) { callback.onError(code, desc); }
        });
    }

    private void error(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) main.post(() -> callback.onError(code, desc));
    }

    static JSONObject body(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.putOpt((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray array(List<String> ids) {
        JSONArray a = new JSONArray();
        for (String id : ids) a.put(id);
        return a;
    }

    void signedIn(String user, String userSig, long lastSeq) {
        uid = user;
        sig = userSig;
        synchronized (this) {
            pulledSeq = lastSeq;
        }
        Thread t = new Thread(this::poll, "im-poll");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    void signedOut() {
        uid = null;
        sig = null;
        poller = null;
    }

    /** Pulls what was sent to the user since the last pull and hands it on, until sign-out. */
    private void poll() {
        Thread me = Thread.currentThread();
        while (poller == me) {
            try {
                long after;
                synchronized (this) {
                    after = pulledSeq;
                }
                // Messages reach the listeners only through this pull, so each one comes up to
                // POLL_MS plus a round trip after the relay has it, while the Tencent SDK has new
                // messages pushed to it.
                JSONObject r = post("pull", body("after", after));
                if (r.optInt("code", -1) == 0 && poller == me) deliver(r);
            } catch (IOException | JSONException e) {
                // the relay is away for now; try again
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(JSONObject r) {
        String me = uid;
        // the conversations first: a chat open on a message reads what they count
        JSONArray changed = r.optJSONArray("conversations");
        V2TIMConversationListener listener = conversationListener;
        if (changed != null && changed.length() > 0 && listener != null) {
            List<V2TIMConversation> list = new java.util.ArrayList<>();
            for (int i = 0; i < changed.length(); i++) list.add(V2TIMConversation.fromJson(changed.optJSONObject(i), me));
            // Every conversation a pull reports goes to onConversationChanged, new ones included,
            // whereas the Tencent SDK tells new conversations to onNewConversation.
            main.post(() -> listener.onConversationChanged(list));
        }
        JSONArray messages = r.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            V2TIMMessage m = V2TIMMessage.fromJson(messages.optJSONObject(i), me);
            synchronized (this) {
                pulledSeq = Math.max(pulledSeq, m.seq);
            }
            main.post(() -> {
                for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(m);
            });
        }
    }

    /** The relay's address of an uploaded file, whole. */
    static String absolute(String url) {
        return url != null && url.startsWith("/") ? server() + url : url;
    }

    /** Fetches an uploaded file of the relay ({server}/im/file?id=...) to a local path. */
    void download(String url, String path, V2TIMDownloadCallback callback) {
        io.execute(() -> {
            try {
                JSONObject r = post("file", body("id", url == null ? null : url.substring(url.indexOf("id=") + 3)));
                if (r.optInt("code") != 0) {
                    if (callback != null) main.post(() -> callback.onError(r.optInt("code"), r.optString("desc")));
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(android.util.Base64.decode(r.getString("file"), android.util.Base64.NO_WRAP));
                }
                // The file is written whole and only onSuccess follows, so onProgress is not
                // called here, though the Tencent SDK reports download progress through it.
                if (callback != null) main.post(callback::onSuccess);
            } catch (IOException | JSONException | RuntimeException e) {
                if (callback != null) main.post(() -> callback.onError(ERR_NETWORK, String.valueOf(e)));
            }
        });
    }
}
