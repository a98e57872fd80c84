/*
 * Streams a URL's bytes into a file named after the URL's last path segment on an io thread. It
 * replays the same task object to the subscriber on the main thread each time the whole-percent
 * progress changes. createTask fixes the target file, and start launches the request and returns
 * at once. The task's size and progress are volatile because the io thread writes them while the
 * main thread reads them.
 */
package com.android.lesdo.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads an update APK by a plain GET into {@link ApkFiles#getApkDir}, reporting the task on the main
 * thread each time its progress (in percent) changes, then completing (or failing).
 */
public final class ApkDownloader {
    private static final ApkDownloader INSTANCE = new ApkDownloader();

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    public static DownloadTask createTask(Context context, String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new DownloadTask(url, new File(ApkFiles.getApkDir(context), name));
    }

    public void start(final DownloadTask task, DownloadSubscriber subscriber) {
        Observable.create(new Observable.OnSubscribe<DownloadTask>() {
            @Override
            public void call(Subscriber<? super DownloadTask> out) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    // This is -1 when the server sends no length. Progress then stays 0, so the
                    // subscriber gets no onNext, only the ending.
                    task.totalSize = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream file = new FileOutputStream(task.file)) {
                        byte[] buffer = new byte[10 * 1024];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            file.write(buffer, 0, read);
                            done += read;
                            // done*100 is long arithmetic, so large files don't overflow:
                            // 3,000,000 of 6,000,000 bytes gives 50.
                            int progress = task.totalSize > 0 ? (int) (done * 100 / task.totalSize) : 0;
                            // Emits only on a change of whole percent, so a fast download doesn't
                            // flood the main thread. Every onNext carries the same task object.
                            if (progress != task.progress) {
                                task.progress = progress;
                                out.onNext(task);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Reached only after both streams are closed, so the file is fully written
                    // when onCompleted arrives. A failure anywhere goes to onError instead.
                    out.onCompleted();
                } catch (Exception e) {
                    out.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /** One download: its address, the file it is written to, its size and progress in percent. */
    public static class DownloadTask {
        private final String url;
        private final File file;
        private volatile long totalSize = -1;
        private volatile int progress;

        DownloadTask(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public int getProgress() {
            return progress;
        }
    }

    /** Gets the task on each progress change, then onCompleted or onError. */
    public abstract static class DownloadSubscriber extends Subscriber<DownloadTask> {
    }
}
