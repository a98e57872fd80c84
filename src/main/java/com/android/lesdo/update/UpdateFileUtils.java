/*
 * Gives the download folder under the app's private files directory.
 */
package com.android.lesdo.update;

import android.content.Context;

import java.io.File;

/** Where downloaded packages (the zip files DownloadZIPFileService fetches and unpacks) are kept. */
public final class UpdateFileUtils {
    private UpdateFileUtils() {
    }

    /** The app's download folder, made if missing. */
    public static File getDownloadDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        // Runs on every call, and the result of mkdirs is ignored.
        dir.mkdirs();
        return dir;
    }
}
