/*
 * Installs itself as the process-wide default handler for uncaught exceptions and, when one
 * arrives, writes a crash report and then ends the process. init stores the Context and registers
 * the handler, and it must run first because uncaughtException reads that stored Context. The
 * report is built in two steps that share the deviceInfo map: collectDeviceInfo fills it with the
 * app version and Build fields, then saveCrashLog writes those lines followed by the stack traces,
 * first to the debug log and then to a timestamped file.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.xabber.android.data.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    /**
     * Key/value lines written at the top of every report; collectDeviceInfo fills it and nothing
     * clears it, so a later call overwrites entries that share a key.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * Gives the readable part of the file name; Locale.US keeps the digits ASCII whatever the
     * device locale is.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    private Context context;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void uncaughtException(Thread thread, Throwable ex) {
        collectDeviceInfo(this.context);
        this.saveCrashLog(ex);
        // init does not keep the previously installed default handler, so the process is ended
        // here directly once the report is written.
        System.exit(0);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean handleException(Throwable ex) {
        // Returns false for null so the caller can tell nothing was recorded; otherwise it
        // collects and saves like uncaughtException but leaves the process running.
        if (ex == null)
            return false;
        collectDeviceInfo(this.context);
        this.saveCrashLog(ex);
        return true;
    }

    private String saveCrashLog(Throwable ex) {
        StringBuffer logBuffer = new StringBuffer();
        // Device info comes first, one key=value line each, in HashMap iteration order, which is
        // unspecified.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            logBuffer.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // The main trace already lists its cause chain, and this loop then appends each cause's
        // own trace in full after it.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        logBuffer.append(result);
        // The whole report reaches the debug log before any file I/O, so it can still be seen if
        // writing the file fails.
        DebugLog.logLong("BraberioCrash", logBuffer.toString());
        try {
            long timestamp = System.currentTimeMillis();
            String time = this.dateFormat.format(new Date());
            // The epoch millis after the formatted time keep names distinct for two crashes within
            // the same second, e.g. crash-<formatted time>-<millis>.log.
            String filename = "crash-" + time + "-" + timestamp + ".log";
            // Uses the app-specific external files directory when external storage is mounted,
            // otherwise a directory under internal app storage; the file name and contents are the
            // same in both branches.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                DebugLog.logCrash("crash save to sd card");

                File dir = Application.getInstance().getExternalFilesDir("crash");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                DebugLog.logCrash("crash save to sd card path = " + dir.getAbsolutePath());

                FileOutputStream fos = new FileOutputStream(dir.getPath() + "/" + filename);
                fos.write(logBuffer.toString().getBytes());
                fos.close();
            } else {
                DebugLog.logCrash("crash save to data dir");

                File dir = Application.getInstance().getFileStreamPath("carsh");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                DebugLog.logCrash("crash save to data/carsh path = " + dir.getAbsolutePath());

                FileOutputStream fos = new FileOutputStream(dir.getPath() + "/" + filename);
                fos.write(logBuffer.toString().getBytes());
                fos.close();
            }
            // Returns only the file name, not its path; any I/O failure is printed and the method
            // returns null.
            return filename;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ctx must not be null, since getPackageManager is called on it first; a NameNotFoundException
     * is ignored and only the Build fields are then recorded.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // versionName can be null, so the literal text null is stored in its place.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reads every declared field of Build by reflection (e.g. MODEL, MANUFACTURER) so the
        // report lists device details without naming each one; a field that cannot be read or
        // whose value is null throws and is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                this.deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The stored Context is used later inside uncaughtException, so this must run before any crash
     * is to be recorded.
     */
    public void init(Context ctx) {
        this.context = ctx;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
