/*
 * Gives paths for files the app writes: the bundled location database, copied out of the assets
 * once, and fresh picture file names.
 */
package com.braberio.utils

import com.android.lesdo.utilcode.util.FileUriUtils
import com.xabber.android.data.Application
import java.io.File

/** Where the app keeps the files it writes. */
class BraberioFileUtil {
    companion object {
        /** The location database (provinces, cities, the municipalities' districts), copied from the assets on first use. */
        fun getLocationDbPath(): String {
            val app = Application.getInstance()
            val file = app.getDatabasePath("location.db")
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                // Copying to a .tmp file and renaming means an interrupted copy never leaves a
                // partial location.db under the real name; the next call sees no file and copies
                // again.
                val tmp = File(file.path + ".tmp")
                app.assets.open("location.db").use { input -> tmp.outputStream().use { input.copyTo(it) } }
                tmp.renameTo(file)
            }
            return file.absolutePath
        }

        /** A new file for a saved picture in the app's pictures folder; "" when the folder can't be made. */
        fun getSavePath(): String {
            val dir = FileUriUtils.getExternalDir()
            // Callers must treat "" as no path; otherwise the name uses the current milliseconds,
            // as braberio_<millis>.jpg.
            if (!dir.exists() && !dir.mkdirs()) return ""
            return File(dir, "braberio_" + System.currentTimeMillis() + ".jpg").absolutePath
        }
    }
}
