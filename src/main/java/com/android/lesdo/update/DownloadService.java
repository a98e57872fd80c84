/*
 * Downloads an APK in the background and starts its installation. Each start Intent carries the
 * file address in the "url" extra. onHandleIntent builds the notification channel and builder,
 * streams the HTTP body into a file in ApkFiles' directory, and posts a progress notification each
 * time the whole percentage changes. On Android N and later it then opens the installer through a
 * FileProvider URI. On older versions it posts a tappable notification that opens the installer on
 * the raw file URI. The builder and manager fields are set per intent by initNotification and are
 * shared with updateProgress.
 */
package com.android.lesdo.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.android.lesdo.R;
import com.android.lesdo.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";
    /**
     * Bytes read per loop pass; each pass writes exactly the number of bytes read.
     */
    private static final int BUFFER_SIZE = 10 * 1024; // 8k ~ 32K
    private static final String CHANNEL_ID = "updateMessage";
    private static final String CHANNEL_NAME = "更新通知";

    /**
     * Rebuilt for every handled intent by initNotification; updateProgress reuses it, so
     * initNotification must run first.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Creates the high-importance channel on O and later, where posting to a missing channel would
     * show nothing, then makes a builder bound to that channel.
     */
    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //兼容8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        //兼容7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setPriority(NotificationManager.IMPORTANCE_HIGH);
        }
        // Progress updates re-post the same notification, so without this every percentage step
        // could sound or vibrate again.
        notificationBuilder.setOnlyAlertOnce(true);
    }

    /**
     * 兼容7.0安装
     */
    //TODO 注意fileProvider.xml文件中path的配置
    private void installApk(String path) {
        // The authority must match the provider declared for the app. The path must lie in a
        // directory the provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider",new File(path));
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A Service has no task of its own, so starting an activity from it needs NEW_TASK.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //兼容7.0读写权限
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);

    }


    /**
     * Posts under id 0, so each call replaces the previous progress notification instead of
     * stacking a new one.
     */
    private void updateProgress(int progress) {
        DebugLog.e(TAG, "updateProgress 正在下载:" + progress + "%");
        notificationBuilder.setContentText(getString(R.string.download_progress, progress))
                .setProgress(100, progress, false);
        Intent handlerIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, handlerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.e(TAG, "onCreate");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        DebugLog.e(TAG, "onHandleIntent");
        initNotification();
        String title = getString(R.string.app_name);
        int iconId = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(title)
                .setSmallIcon(iconId);
        String downloadUrl = intent.getStringExtra("url");
        URL url;
        HttpURLConnection httpUrl;
        InputStream inStream = null;
        FileOutputStream fileOutStream = null;

        try {

            url = new URL(downloadUrl);
            httpUrl = (HttpURLConnection) url.openConnection();
            httpUrl.setRequestMethod("GET");
            httpUrl.setDoOutput(false);
            httpUrl.setConnectTimeout(10 * 1000);
            httpUrl.setReadTimeout(10 * 1000);
            httpUrl.setRequestProperty("Connection", "Keep-Alive");
            httpUrl.setRequestProperty("Charset", "UTF-8");
            // Asks for an unencoded body so the content length matches the bytes read and can
            // serve as the percentage base.
            httpUrl.setRequestProperty("Accept-Encoding", "identity");

            httpUrl.connect();

            // This is the server-declared length. It stays fixed for the loop and is the divisor
            // for every percentage.
            final long fileSize = httpUrl.getContentLength();
            long downProgress = 0;
            inStream = httpUrl.getInputStream();

            File dirPath = ApkFiles.getApkDir(this);
            // Names the file after the last path segment of the address: an address ending in
            // /dl/app.apk gives app.apk.
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
                    downloadUrl.length()
            );
            File installFile = new File(dirPath, fileName);

            DebugLog.e(TAG, "update url = " + downloadUrl);
            DebugLog.e(TAG, "apkFile = " + installFile.getAbsolutePath());
            // Opening the stream truncates any earlier file with the same name, so a repeated
            // download overwrites it.
            fileOutStream = new FileOutputStream(installFile);


            byte[] buffer = new byte[BUFFER_SIZE];
            int byteRead = 0;
            int show = 0;
            while ((byteRead = inStream.read(buffer)) != -1) {
                downProgress += byteRead;
                fileOutStream.write(buffer, 0, byteRead);

                // Multiplies before dividing in long arithmetic so small fractions survive. For
                // example, 1,500,000 of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50.
                int progress = (int) (downProgress * 100 / fileSize);
                // Notifies only when the whole percentage changes, so a large file causes about
                // 100 updates rather than one per buffer.
                if (show != progress) {
                    updateProgress(progress);
                }
                show = progress;
            }
            // A zero maximum removes the progress bar. On N and later this text is not posted,
            // because the installer is opened directly instead.
            notificationBuilder.setContentText(getString(R.string.download_success))
                    .setProgress(0, 0, false);
            // 下载完成后 点击安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(installFile.getPath());
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                String mStart_cmd = "chmod";
                String mStart_cmd2 = "644";
                //获取读写权限的方法
                String[] command = {mStart_cmd, mStart_cmd2, installFile.toString()};
                //执行该命令，将获得读写权限
                ProcessBuilder builder = new ProcessBuilder(command);
                builder.start();
                i.setDataAndType(Uri.fromFile(installFile),  "application/vnd.android.package-archive");
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(contentIntent);
                Notification notification = notificationBuilder.build();
                // Auto-cancel removes the notification once the user taps it to install.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(0, notification);
            }
        } catch (Exception e) {
            // Any failure, including a bad address, connection errors or I/O errors, is only
            // logged. The last progress notification stays as it was.
            Log.e(TAG, "download apk file error", e);

        } finally {
            // Both streams are closed separately, so a failure closing one still lets the other
            // close.
            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
