package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Core's part of the backend stand-in: the image store the app uploads pictures to (UpYun's REST
 * upload and the CDN it serves from, under {@code /pic/}), the releases' files (under {@code /apk/}), the legacy photo server's uploadPhoto
 * (funcID 15) into the same store, the app's global settings (global/globalData), and the client's
 * error logs ({@code log.do}, and the error traces of {@code uncheck/app/log}).
 */
public final class CoreHandlers {
    /** Stored images by path under /pic, e.g. "/abc/abc..._640_480". */
    public static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    public static final List<JsonObject> logs = new ArrayList<>();
    /** The error traces as the client sent them (uid, device, version and its data entries of time, error, ext). */
    public static final List<JsonObject> appLogs = new ArrayList<>();
    /** The sensitive words handed to the app (live/findLiveKeyWord); tests may change them. */
    public static final List<String> sensitiveWords = new ArrayList<>(List.of("fuck", "赌博", "代开发票"));
    private static int nextPicId = 1000;
    /** The current user agreement and privacy policy; tests may publish a new version. */
    public static volatile JsonObject policy = policy("2", "用户协议与隐私政策更新",
            "我们更新了《用户协议》和《隐私政策》，请阅读并同意后继续使用。", "《用户协议》", "http://127.0.0.1/h5/app-policy/agreementUser.html");

    /** The files of the published releases by name, served under /apk/ (the update downloads them). */
    public static final Map<String, byte[]> apks = new ConcurrentHashMap<>();

    /**
     * The app's global settings (global/globalData): the topics whose names show in rainbow colours and
     * the pictures of the live rooms' like icons; tests may change them.
     */
    public static final List<String> rainbowTopicIds = new java.util.concurrent.CopyOnWriteArrayList<>();
    public static final List<String> praiseIconUrls = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The newest published app version (changeVersion, funcID 45): versionId, url, title, description,
     * upgradeType (1 = forced); null while none is published. Only a test's own call publishes one.
     */
    public static volatile JsonObject release;

    /** A policy document: its version, title, text and one link on words of the text. */
    public static JsonObject policy(String version, String title, String content, String linkWords, String url) {
        JsonObject p = new JsonObject();
        p.addProperty("version", version);
        p.addProperty("title", title);
        p.addProperty("content", content);
        com.google.gson.JsonArray links = new com.google.gson.JsonArray();
        JsonObject link = new JsonObject();
        link.addProperty("highLight", linkWords);
        link.addProperty("highLightLink", url);
        links.add(link);
        p.add("links", links);
        return p;
    }

    public static void register(StubServer s) {
        s.raw("/pic/", CoreHandlers::pic);
        s.raw("/apk/", ex -> {
            byte[] apk = apks.get(ex.getRequestURI().getPath().substring("/apk/".length()));
            if (apk == null) answer(ex, 404, "text/plain", "not found".getBytes());
            else answer(ex, 200, "application/vnd.android.package-archive", apk);
        });
        s.func("15", false, (req, me) -> {
            byte[] bytes = Base64.getMimeDecoder().decode(StubServer.str(req, "picFileByte"));
            String md5 = md5(bytes);
            String sentMd5 = StubServer.str(req, "MD5");
            // the photo filter screen sends no MD5: the store computes it
            if (sentMd5 != null && !sentMd5.isEmpty() && !md5.equalsIgnoreCase(sentMd5)) throw new StubServer.Reply(201, "图片校验失败");
            BufferedImage image = read(bytes);
            if (image == null) throw new StubServer.Reply(202, "不是图片");
            String key = md5 + "_" + image.getWidth() + "_" + image.getHeight();
            images.put("/" + key.substring(0, 3) + "/" + key, bytes);
            JsonObject out = new JsonObject();
            synchronized (CoreHandlers.class) {
                out.addProperty("picID", String.valueOf(++nextPicId));
            }
            out.addProperty("picIDMD5", key);
            return out;
        });
        // the update check: the newest release when it is newer than the client's versionId, else nothing
        s.func("45", true, (req, me) -> {
            JsonObject latest = release;
            if (latest == null || StubServer.num(latest, "versionId", 0) <= StubServer.num(req, "versionId", 0)) {
                return new JsonObject();
            }
            return latest.deepCopy();
        });
        s.path("live/findLiveKeyWord", false, (req, me) -> {
            JsonObject out = new JsonObject();
            com.google.gson.JsonArray words = new com.google.gson.JsonArray();
            synchronized (sensitiveWords) {
                sensitiveWords.forEach(words::add);
            }
            out.add("keyWord", words);
            return out;
        });
        s.facade("global/globalData", false, (body, path, me) -> {
            JsonObject out = new JsonObject();
            out.add("voteData", new JsonObject());
            com.google.gson.JsonArray icons = new com.google.gson.JsonArray();
            praiseIconUrls.forEach(icons::add);
            out.add("praiseIconUrlList", icons);
            com.google.gson.JsonArray rainbow = new com.google.gson.JsonArray();
            rainbowTopicIds.forEach(rainbow::add);
            out.add("rainbowTopicIds", rainbow);
            return out;
        });
        // the policy in force; the client shows it when its version differs from the one it sent
        s.facade("agreement/check-for-update", false, (body, path, me) -> policy);
        // the client's error traces (a failed payment, a failed IM sign-in, ...), sent signed in or not
        s.facade("uncheck/app/log", true, (body, path, me) -> {
            synchronized (appLogs) {
                appLogs.add(body);
            }
            return new JsonObject();
        });
        s.path("log", true, (req, me) -> {
            synchronized (logs) {
                logs.add(req);
            }
            return new JsonObject();
        });
    }

    /** PUT stores the body under the path; GET answers it (processing params after "!" are ignored). */
    private static void pic(HttpExchange ex) throws IOException {
        // Any PUT or POST is stored with no look at its headers, unlike UpYun's REST API, which
        // refuses an upload that lacks a valid signed Authorization header.
        String path = ex.getRequestURI().getPath().substring("/pic".length());
        int bang = path.indexOf('!');
        // Everything from "!" on is dropped, so a URL naming a thumbnail version gets the original
        // bytes in this stub, while UpYun's CDN answers the image as that version processes it.
        if (bang >= 0) path = path.substring(0, bang);
        // A POST body is stored exactly as it arrives, unlike UpYun's POST form API, which reads a
        // multipart form with a policy and signature and stores only its file part.
        if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
            byte[] body = readAll(ex.getRequestBody());
            if (body.length == 0) {
                answer(ex, 400, "text/plain", "empty body".getBytes());
                return;
            }
            images.put(path, body);
            answer(ex, 200, "application/json", ("{\"path\":\"" + path + "\"}").getBytes());
        } else {
            byte[] image = images.get(path);
            // Every stored file is answered as image/jpeg whatever its real format, whereas
            // UpYun's CDN sends the file's own content type.
            if (image == null) answer(ex, 404, "text/plain", "not found".getBytes());
            else answer(ex, 200, "image/jpeg", image);
        }
    }

    private static BufferedImage read(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
