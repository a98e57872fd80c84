/*
 * Downloads a ZIP archive from the URL passed in the intent extra under DOWNLOAD_URL_KEY and then
 * extracts it, showing one progress notification for both stages. onHandleIntent runs on the
 * IntentService worker thread. It first creates notificationManager and notificationBuilder, which
 * updateDownloadProgress and updateUnzipProgress then reuse, so those helpers and unzipFile need
 * onHandleIntent to have run first. The body is streamed into the app's download directory under
 * the last segment of the URL, then unzipFile extracts the entries, each first checked by
 * isInsideDirectory to stay within the target folder. onDestroy removes the notification once the
 * service stops.
 */
package com.android.lesdo.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.lesdo.R;
import com.android.lesdo.update.UpdateFileUtils;
import com.android.lesdo.utilcode.util.LogUtils;
import com.braberio.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class DownloadZIPFileService extends IntentService {
    private static final String TAG = DownloadZIPFileService.class.getSimpleName();
    /**
     * Intent extra key whose string value is the full download URL; the saved file and its folder
     * name are both taken from the URL's last path segment.
     */
    public static final String DOWNLOAD_URL_KEY = "download_url";
    /**
     * Read buffer of 10 KiB; each read writes at most this many bytes and then recomputes the
     * percentage.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * One id shared by the download and unzip stages, so every notify call replaces the same
     * notification and onDestroy can cancel it.
     */
    private static final int NOTIFICATION_ID = 0x1001;
    /**
     * Created in onHandleIntent and reused by both progress helpers for every update of the same
     * notification.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * The name passed to IntentService names its worker thread, on which onHandleIntent handles
     * queued intents one at a time.
     */
    public DownloadZIPFileService() {
        super(DownloadZIPFileService.class.getSimpleName());
    }

    /**
     * Sets the text to the formatted download percentage and a determinate bar out of 100, then
     * reposts under NOTIFICATION_ID, replacing the previous state.
     */
    private void updateDownloadProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.download_progress, progress)).setProgress(100, progress, false);
        Intent intent = new Intent();
        // FLAG_CANCEL_CURRENT cancels the PendingIntent made by the previous call with the same
        // request code before a new one is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // Issues the notification
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Same as updateDownloadProgress but with the unzip text; it needs notificationBuilder and
     * notificationManager, which only onHandleIntent sets.
     */
    private void updateUnzipProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.un_zip_progress, progress)).setProgress(100, progress, false);
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // Issues the notification
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "onCreate");
    }

    /**
     * IntentService stops itself once its queue is empty, so this removes the progress
     * notification after the work ends; the manager is still null if no intent was handled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.i(TAG, "onHandleIntent");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        String title = getString(R.string.production_title);
        int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(title).setSmallIcon(icon);

        String url = intent.getStringExtra(DOWNLOAD_URL_KEY);
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            URL downloadUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setRequestMethod("GET");
            // A plain GET with no request body; connecting and each read time out after 10
            // seconds.
            connection.setDoOutput(false);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // Asks for an uncompressed body so the reported content length matches the bytes
            // actually read, which the percentage math depends on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            //连接
            connection.connect();
            long contentLength = connection.getContentLength();
            in = connection.getInputStream();
            long fullSize = 0;
            File dir = UpdateFileUtils.getDownloadDirectory(this);
            // Takes everything after the last slash, so a URL ending in /res/pack.zip saves as
            // pack.zip; any query string would stay in the name.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            File downloadFile = new File(dir, fileName);
            fos = new FileOutputStream(downloadFile);
            int len;
            // Remembers the last percentage so a notification is posted only when the whole-number
            // percent changes, not on every buffer.
            int oldProgress = 0;
            byte[] buf = new byte[BUFFER_SIZE];
            while ((len = in.read(buf)) != -1) {
                fullSize += len;
                fos.write(buf, 0, len);
                // Integer percent of bytes received, e.g. 51200 of 204800 bytes gives 5120000 /
                // 204800 = 25; a zero content length throws ArithmeticException, which the catch
                // below logs.
                int progress = (int) ((fullSize * 100) / contentLength);
                if (progress != oldProgress) {
                    updateDownloadProgress(progress);
                }
                oldProgress = progress;
            }
            notificationBuilder.setContentText(getString(R.string.download_success)).setProgress(0, 0, false);
            // Strips the extension, so pack.zip gives a folder named pack beside the archive; a
            // name without a dot makes substring throw, which ends in the catch below.
            File unZipDirectory = new File(downloadFile.getParent(), downloadFile.getName().substring(0, downloadFile.getName().lastIndexOf(".")));
            if (!unZipDirectory.exists()) {
                if (!unZipDirectory.mkdirs()) {
                    LogUtils.i(TAG, "mkdirs false");
                }
            }
            // Extraction targets the parent of that folder, the download directory itself, so
            // entries land at the paths stored inside the archive.
            unzipFile(downloadFile.getPath(), unZipDirectory.getParent());
        } catch (Exception e) {
            Log.e(TAG, "download apk file error", e);
        } finally {
            // Both streams are closed here whether the download, the extraction or any step
            // between them failed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only logs; IntentService queues the intent for onHandleIntent and decides the restart
     * behaviour.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns silently when either path is empty or the archive file is missing; any ZipException,
     * including the two thrown below, is printed and reported with a short toast.
     */
    public void unzipFile(String srcPath, String descPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(descPath)) {
            return;
        }
        boolean isExists = new File(srcPath).exists();
        if (!isExists) {
            return;
        }
        try {
            ZipFile zipFile = new ZipFile(srcPath);
            // Entry names are decoded as GBK, so archives whose names were written in that
            // encoding extract under readable names.
            zipFile.setFileNameCharset("GBK");// 设置文件名编码
            if (!zipFile.isValidZipFile()) { // 检测是否损坏文件
                throw new ZipException("文件不合法!");
            }
            File destDir = new File(descPath);// 解压目录
            if (destDir.isDirectory() && !destDir.exists()) {
                destDir.mkdir();
            }

            // Starts the unzip stage at 0 percent, replacing the download text in the shared
            // notification.
            updateUnzipProgress(0);
            int sumTag = zipFile.getFileHeaders().size();
            // An entry that fails the directory check aborts the loop, leaving the entries already
            // extracted on disk.
            for (int i = 0; i < zipFile.getFileHeaders().size(); i++) {
                FileHeader fileHeader = (FileHeader) zipFile.getFileHeaders().get(i);
                if (!isInsideDirectory(destDir, fileHeader.getFileName())) {
                    throw new ZipException("文件名不合法!");
                }
                zipFile.extractFile(fileHeader, descPath);
                // Percent of entries done, e.g. with 3 entries the calls report 33, 66 and 100.
                updateUnzipProgress(((i + 1) * 100) / sumTag);
            }
            updateUnzipProgress(100);
        } catch (ZipException e) {
            e.printStackTrace();
            ToastUtil.showShort("解压失败～");
        }

    }

    /**
     * Resolves both paths canonically, which removes .. segments and follows symbolic links, so an
     * entry ../x under /d resolves to /x and is rejected.
     */
    private static boolean isInsideDirectory(File dir, String entryName) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, entryName).getCanonicalPath();
            // Appending the separator keeps a sibling such as /d2/x from matching the base /d; the
            // base directory itself counts as inside.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, which aborts the extraction.
            return false;
        }
    }
}
