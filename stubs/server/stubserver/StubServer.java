package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend server (it can't be had here): a small HTTP server on loopback
 * speaking the three protocols of the client (legacy DES `cmd` calls routed by path or funcID,
 * the JSON facade API under /user/facade, the recharge call), on in-memory {@link State}.
 * Each part registers its endpoints in its own handler class, listed in {@link #PARTS}.
 */
public final class StubServer {

    /** One handler class per part; each has {@code public static void register(StubServer s)}. Missing ones are skipped. */
    private static final String[] PARTS = {
            "stubserver.AccountHandlers", "stubserver.CommunityHandlers", "stubserver.LiveHandlers",
            "stubserver.ChatHandlers", "stubserver.MineHandlers", "stubserver.Live2Handlers", "stubserver.MeetHandlers", "stubserver.RechargeHandlers", "stubserver.CoreHandlers",
            "stubserver.Community2Handlers"};

    /** The handler of a legacy funcID, for a part that answers another funcID from the same data. */
    Legacy funcHandler(String funcID) {
        return byFunc.get(funcID);
    }

    /** The handler of a legacy path, for a part that answers another call from the same data. */
    Legacy pathHandler(String path) {
        return byPath.get(path);
    }

    /** The DES key of the client: CommonUtils.getKeyPart(1)+"a"+getKeyPart(2)+"k"+getKeyPart(3). */
    static final String KEY = "brabekio";
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    /** A legacy call: the decrypted request, its path, and the signed-in account (null if none). */
    public interface Legacy {
        JsonObject handle(JsonObject req, State.Account me) throws Reply;
    }

    /** A facade call: the JSON body (empty object for none), the path, and the signed-in account. */
    public interface Facade {
        Object handle(JsonObject body, String path, State.Account me) throws Reply;
    }

    /** An error answer: a legacy {@code result}/{@code reason}, or a facade {@code bizCode}/{@code msg}. */
    public static final class Reply extends Exception {
        final int result;
        final String bizCode;

        public Reply(int result, String reason) {
            super(reason);
            this.result = result;
            this.bizCode = String.valueOf(result);
        }

        public Reply(String bizCode, String msg) {
            super(msg);
            this.result = 1001;
            this.bizCode = bizCode;
        }
    }

    public final State state = new State();
    public final Gson gson = new Gson();
    private final Map<String, Legacy> byPath = new HashMap<>();
    private final Map<String, Legacy> byFunc = new HashMap<>();
    private final Map<String, Legacy> openLegacy = new HashMap<>();
    private final Map<String, Facade> facade = new HashMap<>();
    private final Map<String, Facade> openFacade = new HashMap<>();
    private final Map<String, Legacy> plain = new HashMap<>();
    private final Map<String, com.sun.net.httpserver.HttpHandler> raw = new HashMap<>();
    private HttpServer http;

    /** A raw HTTP handler for every path under this prefix (e.g. the image store's "/pic/"). */
    public void raw(String prefix, com.sun.net.httpserver.HttpHandler h) {
        raw.put(prefix, h);
    }

    /** Legacy call by funcID (the RequestUrls/ApiClient path); {@code open}: no token needed. */
    public void func(String funcID, boolean open, Legacy h) {
        byFunc.put(funcID, h);
        if (open) openLegacy.put("f" + funcID, h);
    }

    /** Legacy call by path, e.g. "live/stopLive" (Retrofit calls, whose requests carry funcID 40400). */
    public void path(String path, boolean open, Legacy h) {
        byPath.put(path, h);
        if (open) openLegacy.put("p" + path, h);
    }

    /** Facade call, path after "/user/facade/" (or a full path starting with "/" for other APIs). */
    public void facade(String path, boolean open, Facade h) {
        String p = path.startsWith("/") ? path : "/user/facade/" + path;
        facade.put(p, h);
        if (open) openFacade.put(p, h);
    }

    /** A plain call (form or JSON in, flat JSON with result/reason out, headers userID/token), e.g. "/pay/rechargeCoin". */
    public void plain(String path, Legacy h) {
        plain.put(path, h);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        for (String part : PARTS) {
            try {
                Class.forName(part).getMethod("register", StubServer.class).invoke(null, s);
            } catch (ClassNotFoundException e) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** {@code java ... stubserver.StubServer [port]}: runs until killed. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("stub server on http://127.0.0.1:" + s.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim();
            for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> r : raw.entrySet()) {
                if (path.startsWith(r.getKey())) {
                    r.getValue().handle(ex);
                    return;
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            if (plain.containsKey(path)) {
                send(ex, 200, "application/json;charset=UTF-8", plain(path, new String(body, StandardCharsets.UTF_8), ex).toString());
            } else if (path.endsWith(".do")) {
                String rel = path.substring(1, path.length() - 3);
                send(ex, 200, "text/html", encrypt(legacy(rel, new String(body, StandardCharsets.UTF_8)).toString()));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", facade(path, body, ex).toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static Map<String, String> form(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) fields.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private JsonObject plain(String path, String text, HttpExchange ex) {
        JsonObject req = new JsonObject();
        if (text.trim().startsWith("{")) {
            req = JsonParser.parseString(text).getAsJsonObject();
        } else {
            for (Map.Entry<String, String> e : form(text).entrySet()) req.addProperty(e.getKey(), e.getValue());
        }
        JsonObject out;
        try {
            State.Account me = state.byToken(ex.getRequestHeaders().getFirst("userID"), ex.getRequestHeaders().getFirst("token"));
            if (me == null) throw new Reply(10, "token invalid, please sign in again");
            out = plain.get(path).handle(req, me);
            if (!out.has("result")) out.addProperty("result", 0);
        } catch (Reply r) {
            out = new JsonObject();
            out.addProperty("result", r.result);
            out.addProperty("reason", r.getMessage());
        }
        return out;
    }

    private JsonObject legacy(String path, String form) {
        Map<String, String> fields = form(form);
        String cmd = fields.containsKey("cmd") ? fields.get("cmd") : fields.get("log");
        JsonObject req = cmd == null ? new JsonObject() : JsonParser.parseString(decrypt(cmd)).getAsJsonObject();
        String funcID = str(req, "funcID");
        JsonObject out;
        Legacy h = byPath.get(path);
        boolean open = openLegacy.containsKey("p" + path);
        if (h == null) {
            h = byFunc.get(funcID);
            open = openLegacy.containsKey("f" + funcID);
        }
        try {
            if (h == null) throw unknown(new Reply(404, "no such call: " + path + " funcID " + funcID));
            State.Account me = state.byToken(str(req, "userID"), str(req, "token"));
            if (me == null && !open) throw new Reply(10, "token invalid, please sign in again");
            out = h.handle(req, me);
            if (out == null) out = new JsonObject();
            if (!out.has("result")) out.addProperty("result", 0);
        } catch (Reply r) {
            out = new JsonObject();
            out.addProperty("result", r.result);
            out.addProperty("reason", r.getMessage());
        }
        if (funcID != null && !out.has("funcID")) out.addProperty("funcID", funcID);
        return out;
    }

    private JsonObject facade(String path, byte[] body, HttpExchange ex) {
        JsonObject out = new JsonObject();
        try {
            String key = facade.containsKey(path) ? path : path.substring(0, path.lastIndexOf('/') + 1); // "a/b/" takes a/b/{id}
            Facade h = facade.get(key);
            if (h == null) throw unknown(new Reply("40400", "no such call: " + path));
            State.Account me = state.byToken(ex.getRequestHeaders().getFirst("userID"), ex.getRequestHeaders().getFirst("token"));
            if (me == null && !openFacade.containsKey(key)) throw new Reply("10003", "token invalid, please sign in again");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject in = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            Object data = h.handle(in, path, me);
            out.addProperty("code", 200);
            out.addProperty("bizCode", "00000");
            out.addProperty("msg", "success");
            out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Reply r) {
            out.addProperty("code", 200);
            out.addProperty("bizCode", r.bizCode);
            out.addProperty("msg", r.getMessage());
        }
        return out;
    }

    /** Logs a call nobody answers (on stderr, for the test reports) and hands its error answer back. */
    private static Reply unknown(Reply r) {
        System.err.println("stub server: " + r.getMessage());
        return r;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key, int def) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** DES-CBC, IV 1..8, Base64 with a space after every 60 characters, as the client's Base64Util writes it. */
    static String encrypt(String plain) {
        try {
            String b64 = Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < b64.length(); i += 60) {
                sb.append(b64, i, Math.min(b64.length(), i + 60));
                if (i + 60 < b64.length()) sb.append(' ');
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String b64) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad cmd", e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"), new IvParameterSpec(IV));
        return c;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
