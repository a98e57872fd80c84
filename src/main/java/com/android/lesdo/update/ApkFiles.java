/*
 * Resolves folders under the app's private files directory and starts the system installer for a
 * downloaded APK through a content URI.
 */
package com.android.lesdo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Where downloaded files go (the update APK, the gift packages) and how a downloaded APK is installed. */
public final class ApkFiles {
    private ApkFiles() {
    }

    /** The folder of downloaded update APKs, made if missing. */
    public static File getApkDir(Context context) {
        File dir = new File(context.getFilesDir(), "apk");
        // The result is ignored, so the folder is returned whether it was made, was already there,
        // or could not be made.
        dir.mkdirs();
        return dir;
    }

    /** The folder the live room's gift packages are unpacked in. */
    public static File giftRoot(Context context) {
        // Unlike getApkDir, this does not create the folder.
        return new File(context.getFilesDir(), "gift");
    }

    /** Hands a downloaded APK to the package installer through the app's FileProvider. */
    public static void installApk(Activity activity, File apk) {
        // getUriForFile throws IllegalArgumentException unless a provider with this authority
        // covers the file's folder in its path configuration.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(install);
    }
}
