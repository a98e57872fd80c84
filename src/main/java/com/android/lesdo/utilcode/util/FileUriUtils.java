/*
 * Picks the app's folders for pictures and makes content URIs for files shared with other apps.
 * Each folder falls back to a broader one when external storage is unavailable: the pictures
 * folder, then the external files root, then internal files.
 */
package com.android.lesdo.utilcode.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.xabber.android.data.Application;

import java.io.File;

/** Folders for the app's pictures, and content URIs for files handed to other apps (the app's FileProvider). */
public class FileUriUtils {
    public static File getExternalStorageRoot() {
        // getExternalFilesDir gives null when shared storage isn't available, hence the internal
        // files fallback.
        File dir = Application.getInstance().getExternalFilesDir(null);
        return dir != null ? dir : Application.getInstance().getFilesDir();
    }

    public static File getSdcardDir() {
        return getExternalStorageRoot();
    }

    public static File getExternalDir() {
        File dir = Application.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : getExternalStorageRoot();
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the FileProvider declared in the manifest, and the file must
        // lie under one of its configured paths, or FileProvider throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
