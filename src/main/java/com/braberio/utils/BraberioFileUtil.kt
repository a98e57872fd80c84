package com.braberio.utils

import com.android.lesdo.utilcode.util.FileUriUtils
import java.io.File

/** Where the app keeps the files it writes. */
class BraberioFileUtil {
    companion object {
        /** A new file for a saved picture in the app's pictures folder; "" when the folder can't be made. */
        fun getSavePath(): String {
            val dir = FileUriUtils.getExternalDir()
            if (!dir.exists() && !dir.mkdirs()) return ""
            return File(dir, "braberio_" + System.currentTimeMillis() + ".jpg").absolutePath
        }
    }
}
