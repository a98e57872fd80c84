/*
 * Collects playback and connection statistics from a DataSource, records them as events in a
 * ReportConfig, and posts those events to a remote debugger host. Construction starts a looper
 * thread. initialize() starts a 900 ms sampling timer and a 1000 ms report worker, loads the
 * debugger host list from a load-balancer URL, then blocks to fetch a token. Each sampling tick
 * updates stats and may queue a report under the server-supplied strategy bitmask. The worker
 * sends queued events once hosts exist and no send is in flight. Fields such as report, stats,
 * busy and reportPending are read and written from both timer threads and the caller's thread.
 */
package com.velreto.library;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Debugger implements DebuggerControl {
    private static final String TAG = "DEBUGGER";
    /**
     * Bit flags tested against reportStrategy by hasFlag; for example rs=6 enables FLAG_FLUENCY
     * and FLAG_STARTUP only.
     */
    private static final int FLAG_CLOSE = 0x01;
    private static final int FLAG_FLUENCY = 0x02;
    private static final int FLAG_STARTUP = 0x04;
    private static final int FLAG_HEARTBEAT = 0x08;
    private static final int CODE_BUFFER_START = 201;
    private static final int CODE_BUFFER_STOP = 202;
    private static final String USER_AGENT = "Android/" + Build.MODEL + "/1.0.3";
    /**
     * These three are static, so values that fetchToken takes from the server apply to every
     * instance. With reportStrategy 0 no flag matches, so nothing is ever queued.
     */
    private static int LOW_FLUENCY_THRESHOLD = 90;
    private static int HEARTBEAT_INTERVAL = 60000;
    private static int reportStrategy = 0;

    private String[] lbHosts = new String[]{"debugger.example:2020"};
    private String[] debuggerHosts = null;
    private ReportConfig report = new ReportConfig();
    private StatsReport stats = new StatsReport();
    private int stallCount = 0;
    private int totalStallTime = 0;
    private long stallStart = 0;
    /**
     * Milliseconds since startTime at which the last send began, or -1 before any send. Startup
     * and fluency strategies fire only while it is -1, and heartbeat only after it is set.
     */
    private long reportElapsed = -1;
    /**
     * reportPending is set by queueReport and cleared by reportIfNeeded; busy stops a second send
     * from starting while one runs.
     */
    private Boolean reportPending = false;
    private Boolean busy = false;
    private String token = null;
    /**
     * Chosen once by getDebuggerHost and reused, so every request from this instance goes to the
     * same host.
     */
    private int debuggerIndex = -1;
    private DataSource listener = null;
    private Thread thread = null;
    private Looper looper = null;
    Handler handler = null;
    /**
     * Base for all relative times (rtime, stall start, reportElapsed); handler is assigned only
     * inside runLooper.
     */
    long startTime = 0;

    Timer timer = new Timer();
    TimerTask timerTask = new OnTimerTask(this);
    Timer workerTimer = new Timer();
    TimerTask workerTask = new OnWorkerTask(this);

    Debugger(DataSource listener) {
        this.listener = listener;
        this.startTime = System.currentTimeMillis();
        this.thread = new Thread(new LooperRunnable(this));
        this.thread.start();
    }

    // When initialize the SDK.
    final void initialize() throws Exception {
        stats.userAgent = USER_AGENT;
        addEvent("init", "debugger init " + stats.userAgent);

        // Both timers start before the network load, so sampling runs even if loading fails.
        // reportIfNeeded returns early while debuggerHosts is null.
        timer.schedule(timerTask, 900, 900);
        workerTimer.schedule(workerTask, 1000, 1000);

        NetworkInfo2 networkInfo = this.listener.getNetworkInfo();
        stats.networkType = networkInfo.type;
        stats.networkName = networkInfo.name;
        stats.networkAddress = networkInfo.address;

        String res = null;
        try {
            res = HttpClient.get(getLbUrl());
        } catch (IOException e1) {
            e1.printStackTrace();
            Log.e(TAG, "Load error: " + e1);
            // onLoadFailed does nothing, so debuggerHosts stays null and no report is ever sent by
            // this instance.
            onLoadFailed();
            return;
        }

        // The response is expected as {"data":{"debuggers":[...]}}, with each array element a host
        // string used to build URLs.
        JSONObject obj = parseJson(res);
        obj = obj.getJSONObject("data");

        JSONArray debuggers = obj.getJSONArray("debuggers");
        Log.i(TAG, "Load ok, debuggers=" + debuggers.toString());

        this.debuggerHosts = new String[debuggers.length()];
        for (int i = 0; i < debuggers.length(); i++) {
            debuggerHosts[i] = debuggers.getString(i);
        }
        busy = false;

        // Runs on the caller's thread and may sleep repeatedly in fetchToken before initialize
        // returns.
        requestToken();
    }

    private void onLoadFailed() {
    }

    /**
     * Exceptions are caught here because an exception escaping a TimerTask would end the Timer
     * thread and stop further sampling.
     */
    final void onTimer() {
        try {
            updateStats();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Do onTimer failed, err is " + e.toString());
        }
    }

    final void onWorker() {
        try {
            reportIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Do onWorker failed, err is " + e);
        }
    }

    /**
     * Records when a stall began, relative to startTime, and counts it; the duration is added
     * later by onBuffered.
     */
    private void onStallStart() {
        long vb = System.currentTimeMillis() - startTime;
        stallCount++;
        stallStart = vb;
    }

    private void onBuffered() {
        long now = System.currentTimeMillis() - startTime;

        // Adds the stall duration only if a start was recorded; for example, a start at 5000 ms
        // and a stop at 5600 ms add 600.
        if (stallStart > 0) {
            totalStallTime += (now - stallStart);
            // Clear for next stall.
            stallStart = 0;
        }

        stats.bufferedCount++;
        stats.fluency = computeFluency();
        Log.i(TAG, "Buffered count=" + stats.bufferedCount + ", fluency=" + stats.fluency + "%");
    }

    private String getLbUrl() {
        if (lbHosts.length == 0) {
            throw new Error("no api");
        }

        // Math.random()*1000 lies in [0,1000); the modulo maps it to a valid index, and with the
        // single default host it is always 0.
        int index = (int) ((Math.random() * 1000) % lbHosts.length);
        return "http://" + lbHosts[index] + "/api/v1/lb";
    }

    private void sendReport() throws Exception {
        // Without a token, this waits 300 ms and releases busy. The events stay queued, but
        // reportPending was already cleared, so they wait for the next queueReport.
        if (token == null) {
            Thread.sleep(3 * 100);
            busy = false;
            return;
        }

        ReportConfig reportObj = report;
        // The events are serialized before clearing, so a failed post below loses them rather than
        // resending them.
        String reportStats = reportObj.toJson().toString();
        String urlWithToken = "http://" + getDebuggerHost() + "/api/v1/report"
                + "?token=" + token;

        // Clear all events for the state already sent to debugger.
        report.events.clear();

        String res = null;
        try {
            res = HttpClient.post(urlWithToken, reportStats);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Report failed, err is " + e);
            busy = false;
            return;
        }

        busy = false;
        JSONObject obj = parseJson(res);
        obj = obj.getJSONObject("data");

        // The returned id is stored in report.id, and addEvent stamps it on every later event.
        reportObj.id = obj.getString("id");
        Log.i(TAG, "Report to debugger, id=" + reportObj.id);
        busy = false;
    }

    // If token is null, block to request
    private void requestToken() {
        try {
            fetchToken();
        } catch (Exception err) {
            err.printStackTrace();
            Log.e(TAG, "Request token failed" + err);
            return;
        }
        Log.i(TAG, "Request token Ok!");
    }

    /**
     * Repeats itself after a 300 ms sleep while the domain condition holds, and returns at once if
     * a token already exists.
     */
    private void fetchToken() throws Exception {
        if (this.report.domain == "") {
            // If not id yet, sleep 3*100 and retry.
            Log.i(TAG, "doRequestToken(): sleep 3 milliseconds");
            Thread.sleep(3 * 100);
            fetchToken();
        }

        if (token != null) {
            return;
        }

        // Builds, for example, domain=d&extra0=null&extra1=a&extra2=null; extras matching the
        // check are sent as the literal text null.
        String params = "domain=" + this.report.domain + "&";

        params += ("extra0=" + (this.report.extra0 == "" ? "null" : this.report.extra0) + "&");

        params += ("extra1=" + (this.report.extra1 == "" ? "null" : this.report.extra1) + "&");

        params += ("extra2=" + (this.report.extra2 == "" ? "null" : this.report.extra2));

        String urlWithParams = "http://" + getDebuggerHost() + "/api/v1/token" + "?" + params;

        String res = null;
        try {
            res = HttpClient.get(urlWithParams);
        } catch (IOException e1) {
            Log.e(TAG, "Request token failed, err is " + e1);
            busy = false;
            return;
        }

        JSONObject obj = parseJson(res);
        obj = obj.getJSONObject("data");
        token = obj.getString("token");
        // Optional rft, ri and rs override the static defaults for fluency threshold, heartbeat
        // interval in ms, and strategy bitmask.
        if (obj.has("rft")) {
            LOW_FLUENCY_THRESHOLD = obj.getInt("rft");
        }
        if (obj.has("ri")) {
            HEARTBEAT_INTERVAL = obj.getInt("ri");
        }
        if (obj.has("rs")) {
            reportStrategy = obj.getInt("rs");
        }

        Log.i(TAG, "Verify ok, token=" + token + ", rft=" + LOW_FLUENCY_THRESHOLD + ", ri=" + HEARTBEAT_INTERVAL + ", rs=" + reportStrategy);
        busy = false;
    }

    @Override
    public void setUrl(String s) {
        try {
            stats.url = s;
            report.setUrl(s);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Do setUrl failed, err is " + e.toString());
        }
    }

    /**
     * For example, reportStrategy 0x0A gives 0x0A & 0x08 = 0x08 for FLAG_HEARTBEAT (true) and 0
     * for FLAG_STARTUP (false).
     */
    private static Boolean hasFlag(int flag) {
        return (reportStrategy & flag) == flag;
    }

    /**
     * Shared by all instances and created lazily on first host selection.
     */
    private static Random random = null;
    private static boolean randomSeeded = false;

    /**
     * Throws DebuggerException with status -1 when there is no host list. Otherwise it returns the
     * host picked on first call.
     */
    private String getDebuggerHost() throws Exception {
        // Not debuggers config, should never invoke this method.
        if (debuggerHosts == null) {
            throw new DebuggerException(-1, "no debuggers");
        }
        if (debuggerHosts.length == 0) {
            throw new DebuggerException(-1, "no debuggers");
        }

        // Seed the shared random generator once.
        if (!randomSeeded) {
            random = new Random();
            randomSeeded = true;
        }

        // Load balance with random.
        if (debuggerIndex == -1) {
            debuggerIndex = random.nextInt(debuggerHosts.length);
        }
        return debuggerHosts[debuggerIndex];
    }

    /**
     * Looper.prepare must come before myLooper and the handler is built on it. Looper.loop blocks
     * until the looper quits, so this must run on its own thread.
     */
    final void runLooper() throws Exception {
        Looper.prepare();
        looper = Looper.myLooper();
        handler = new WorkerHandler(this, looper);
        Looper.loop();
    }

    /**
     * Carries a numeric status next to the message; getDescription joins both for logging.
     */
    public static final class DebuggerException extends Exception {

        private final int status;

        public DebuggerException(int status, String detailMessage) {
            super(detailMessage);
            this.status = status;
        }

        public String getDescription() {
            return "EXCEPTION: " + getMessage() + " STATUS: " + status;
        }

        public DebuggerException(int status, String detailMessage, Exception e) {
            super(detailMessage, e);
            this.status = status;
        }

    }

    private void updateStats() {
        PlaybackStats playback = this.listener.getPlaybackStats();
        // A null sample skips both the stats update and the strategy check for this tick.
        if (playback == null) {
            return;
        }

        long ts = System.currentTimeMillis() - startTime;

        // Uses the reported bitrate when nonzero, else derives kbps from byte counts. For example,
        // 50000 audio plus 200000 video bytes give 250000*8/1000 = 2000, in integer arithmetic.
        int kbps = 0;
        if (playback.bitrate != 0) {
            kbps = (int) playback.bitrate;
        } else {
            kbps = (playback.audioBytes + playback.videoBytes) * 8 / 1000;
        }

        stats.bufferTime = playback.bufferTime;
        stats.bufferMax = playback.bufferMax;
        stats.rtime = ts;
        stats.time = playback.time;
        stats.bufferLength = playback.bufferLength;
        stats.bitrate = kbps;
        stats.fps = playback.fps;
        stats.fluency = computeFluency();

        Log.i(TAG, "on timer, time=" + playback.time + "s, bufferTime=" + playback.bufferTime
                + "s, bufferLength=" + playback.bufferLength + "s, bufferMax=" + playback.bufferMax + "s, " +
                "bitrate=" + kbps + "kbps, fps=" + playback.fps + ", rtime=" + ts +
                ", ec=" + stats.bufferedCount + ", flu=" + stats.fluency + "%");
        checkReportStrategy();
    }

    /**
     * When several checks match, the last one sets report.reason. Heartbeat fires once more than
     * HEARTBEAT_INTERVAL ms pass since the last send began; with 60000 and a send at 10000 ms,
     * that is after rtime 70000.
     */
    private void checkReportStrategy() {
        Boolean shouldReport = false;

        if (hasFlag(FLAG_STARTUP) && reportElapsed == -1) {
            shouldReport = true;
            report.reason = "Report for startup strategy";
        }
        if (hasFlag(FLAG_FLUENCY) && reportElapsed == -1 && stats.fluency <= LOW_FLUENCY_THRESHOLD) {
            shouldReport = true;
            report.reason = "Report for low fluency strategy";
        }
        if (hasFlag(FLAG_HEARTBEAT) && reportElapsed != -1
                && System.currentTimeMillis() - startTime - reportElapsed > HEARTBEAT_INTERVAL) {
            shouldReport = true;
            report.reason = "Report for heartbeat strategy";
        }

        if (shouldReport) {
            queueReport();
        }
    }

    /**
     * Adds a filler event when none are queued, because reportIfNeeded ignores a queue with no
     * events.
     */
    private void queueReport() {
        reportPending = true;

        if (stats.fluency <= LOW_FLUENCY_THRESHOLD) {
            addEvent("play", "Fluency is low, ec=" + stats.bufferedCount + ", flu=" + stats.fluency);
        }

        if (report.events.size() == 0) {
            addEvent("play", "Normal report");
        }
    }

    /**
     * Runs every 1000 ms from the worker timer; the guards below must all pass before a send
     * starts.
     */
    private void reportIfNeeded() throws Exception {
        // Not debuggers config, should never report
        if (debuggerHosts == null) {
            return;
        }
        // No debuggers, should never report
        if (debuggerHosts.length == 0) {
            return;
        }
        // No events, ignore and return.
        if (report.events.size() == 0) {
            return;
        }
        // Not queued to report, ignore and return.
        if (!reportPending) {
            return;
        }
        // Clear the flag for next event to queue.
        reportPending = false;

        if (busy) {
            return;
        }
        busy = true;

        // Try to report.
        long now = System.currentTimeMillis() - startTime;
        // Recorded before sending, so heartbeat timing restarts even when the post fails.
        reportElapsed = now;
        sendReport();
    }

    /**
     * Stores a snapshot copy of the current stats as an event and joins params with commas. For
     * example, ("closed", "Connection closed", "eof") gives desc "Connection closed,eof". At least
     * one param is required, since params[i] is read after the loop.
     */
    private void addEvent(String state, String... params) {
        StatsReport event = stats.copy();
        event.id = report.id;
        event.code = state;

        String detail = "";
        int i;
        for (i = 0; i < params.length - 1; i++) {
            detail = detail + params[i] + ",";
        }
        detail = detail + params[i];
        event.desc = detail;

        report.events.add(event);
        Log.i(TAG, "Change to state code=" + state + ", desc=" + event.desc);
    }

    /**
     * Errors from handling a status are logged and not rethrown to the caller.
     */
    @Override
    public void onStatus(StatusEvent event) {
        try {
            handleStatus(event);
        } catch (Exception e) {
            Log.e(TAG, "Do onStatus failed, err is " + e.toString());
        }
    }

    /**
     * The three switches are independent: 100 to 103 cover connection state, 150 and 151 stream
     * state, and 201 and 202 stalls. Server data is applied first so events added here carry the
     * new server fields.
     */
    private void handleStatus(StatusEvent event) throws JSONException {
        Log.i(TAG, "code=" + event.code + ", desc=" + event.description);

        if (event.has("data")) {
            applyServerInfo(event.data);
        }

        switch (event.code) {
            case 100:
                addEvent("connected", "Connection connected");
                break;
            case 101:
                // A 101 event whose ex code is 302 adds no event.
                if (event.has("ex")
                        && event.exCode == 302) {
                    break;
                }
                addEvent("rejected", "Server rejected", event.description);
                break;
            case 102:
                addEvent("closed", "Connection closed", event.description);

                // The reason is set even without FLAG_CLOSE, so a later queued report may carry
                // it.
                report.reason = "Report for closed";
                if (hasFlag(FLAG_CLOSE)) {
                    queueReport();
                }
                break;
            case 103:
                addEvent("failed", "Connection failed", event.reason, event.description);

                report.reason = "Report for failed";
                if (hasFlag(FLAG_CLOSE)) {
                    queueReport();
                }
                break;
            default:
                break;
        }

        switch (event.code) {
            case 150:
                addEvent("play", "Stream start", event.description);
                break;
            case 151:
                addEvent("rejected", "Stream not found", event.description);
                break;
            default:
                break;
        }

        switch (event.code) {
            case CODE_BUFFER_START:
                onStallStart();
                break;
            case CODE_BUFFER_STOP:
                onBuffered();
                break;
            default:
                break;
        }
    }

    // Weights applied to stall time and stall count when computing fluency.
    private static final int WEIGHT_REALTIME = 2;
    private static final int WEIGHT_STALL = 4;

    /**
     * Weighs stall count and stall time against elapsed time, using long division. For example,
     * now=10000, 2 stalls and 1000 ms stalled give 10000+8+2000=12008 and 1000000/12008 = 83. The
     * result is 0 when the denominator is not positive.
     */
    private double computeFluency() {
        long now = System.currentTimeMillis() - startTime;
        long denominator = now + WEIGHT_STALL * stallCount + WEIGHT_REALTIME * totalStallTime;

        if (denominator > 0) {
            return 100 * now / denominator;
        } else {
            return 0;
        }
    }

    /**
     * An empty object comes back as null, so callers chaining getJSONObject on the result get an
     * exception.
     */
    private JSONObject parseJson(String jsonString) throws JSONException {
        JSONObject obj = new JSONObject(jsonString);
        if (obj != null) {
            if (obj.length() == 0) {
                obj = null;
            }
        }
        return obj;
    }

    /**
     * Only keys present overwrite report fields, so earlier values persist. stats is then
     * refreshed from report, so stats always reflects the merged values.
     */
    private void applyServerInfo(JSONObject obj) throws JSONException {
        if (obj.has("srs_server")) {
            this.report.srsServer = obj.getString("srs_server");
        }
        if (obj.has("srs_primary")) {
            this.report.srsPrimary = obj.getString("srs_primary");
        }
        if (obj.has("srs_authors")) {
            this.report.srsAuthors = obj.getString("srs_authors");
        }
        if (obj.has("srs_id")) {
            this.report.srsId = obj.getInt("srs_id");
        }
        if (obj.has("srs_pid")) {
            this.report.srsPid = obj.getInt("srs_pid");
        }
        if (obj.has("srs_server_ip")) {
            this.report.srsServerIp = obj.getString("srs_server_ip");
        }

        stats.serverIp = report.srsServerIp;
        stats.pid = report.srsPid;
        stats.srsId = report.srsId;
        stats.server = report.srsServer;

        Log.i(TAG, "Got server info: " + obj.toString());
    }

    /**
     * The extras feed the token query, so only values set before fetchToken builds its query reach
     * the server.
     */
    @Override
    public void setExtra1(String extra1) {
        try {
            this.report.extra1 = extra1;
        } catch (Exception e) {
            Log.e(TAG, "Do setExtra1 failed, err is " + e.toString());
        }
    }

    @Override
    public void setExtra2(String extra2) {
        try {
            this.report.extra2 = extra2;
        } catch (Exception e) {
            Log.e(TAG, "Do setExtra2 failed, err is " + e.toString());
        }
    }

    @Override
    public void setExtra0(String extra0) {
        try {
            this.report.extra0 = extra0;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Do setExtra0 failed, err is " + e.toString());
        }
    }

    /**
     * getPlaybackStats is polled every 900 ms and may return null to skip a tick. getNetworkInfo
     * is read once in initialize.
     */
    public interface DataSource {

        PlaybackStats getPlaybackStats();

        NetworkInfo2 getNetworkInfo();

    }

}
