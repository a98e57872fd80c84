/*
 * Reports and clears what the app keeps in its internal and external cache directories. Both
 * public methods walk the same two folders from cacheDirs; the external one may be null, which
 * sizeOf and deleteContents treat as empty. Clearing leaves the two top folders in place and
 * removes everything under them.
 */
package com.android.lesdo.utilcode.util;

import com.xabber.android.data.Application;

import java.io.File;
import java.util.Locale;

/** The app's cache directories (internal and external): their total size as text, and clearing them (the settings screen). */
public final class CacheUtil {

    private CacheUtil() {
    }

    private static File[] cacheDirs() {
        Application app = Application.getInstance();
        return new File[]{app.getCacheDir(), app.getExternalCacheDir()};
    }

    /** The size of all cache files, e.g. "1.5M"; "0M" when empty. */
    public static String getTotalCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) size += sizeOf(dir);
        // Converts bytes to megabytes with one decimal, then drops a trailing ".0": 1572864 bytes
        // gives "1.5M", 2097152 gives "2M", and 0 gives "0M".
        return String.format(Locale.US, "%.1fM", size / 1024f / 1024f).replace(".0M", "M");
    }

    public static void clearAllCache() {
        for (File dir : cacheDirs()) deleteContents(dir);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A folder is emptied before its own delete, since a directory with contents can't be
            // deleted; failed deletes are ignored.
            if (child.isDirectory()) deleteContents(child);
            child.delete();
        }
    }
}
