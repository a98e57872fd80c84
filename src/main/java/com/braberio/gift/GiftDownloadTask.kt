/*
 * Downloads one gift's zip archive over HTTP into the gift root directory, then unpacks it there
 * and deletes the archive. Construction registers the gift name with GiftDownloadManager as
 * started, and run (meant for a background thread, as it blocks on execute) always releases it in
 * its finally block, including on early returns. The download is skipped when the name or URL is
 * empty or a directory for the name already exists. Unzipping happens only when the bytes written
 * equal the response's declared length, and archive entries that would resolve outside the target
 * directory are skipped.
 */
package com.braberio.gift

import android.text.TextUtils
import com.android.braberio.live.model.GiftsFile
import com.android.braberio.update.ApkFiles
import com.android.lesdo.util.DebugLog
import com.braberio.utils.BraberioFileUtil
import com.sobot.chat.utils.IOUtils
import com.xabber.android.data.Application
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader
import okhttp3.Call
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

//gift download task
class GiftDownloadTask(private val gift: GiftsFile.FileAnimal) : Runnable {
    /**
     * Marks the download as started as soon as the task is built, so the matching finishDownload
     * in run must eventually execute for every constructed task.
     */
    init {
        GiftDownloadManager.getInstance().startDownload(gift.giftFileName)
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symlinks are resolved first; with
     * base /g, "a/b.png" becomes /g/a/b.png and passes, while "../x" becomes /x and fails, and a
     * name resolving to /g itself fails because a trailing separator is required.
     */
    private fun isInsideDir(dir: File, name: String): Boolean {
        val base = dir.canonicalFile
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * Extracts every entry of zipFile into desDir except macOS metadata and escaping paths. The
     * finally block releases the gift in the manager and removes the archive whether or not
     * extraction succeeded.
     */
    private fun unzipGift(zipFile: File, desDir: File, gift: GiftsFile.FileAnimal) {
        try {
            val zip = ZipFile(zipFile)
            // Entry names are decoded as GBK, so non-ASCII names in the archive must use that
            // encoding to come out correctly.
            zip.setFileNameCharset("GBK")
            if (!zip.isValidZipFile) {
                throw ZipException("文件不合法!")
            }
            if (desDir.isDirectory && !desDir.exists()) {
                desDir.mkdir()
            }
            for (i in 0 until zip.getFileHeaders().size) {
                val fileHeader = zip.getFileHeaders()[i] as FileHeader
                val fileName = fileHeader.getFileName()
                // skip macOS metadata entries
                if (!fileName.contains("__MACOSX")) {
                    // Guards against entries such as "../../x" writing files beyond the gift
                    // directory.
                    if (!isInsideDir(desDir, fileName)) {
                        DebugLog.logMile("LoadTask skip entry outside gift dir: $fileName")
                        continue
                    }
                    zip.extractFile(fileHeader, desDir.path)
                }
            }

            DebugLog.logMile("LoadTask onUnzip  done!!! ====== ${zipFile.path}")
        } catch (e: ZipException) {
            e.printStackTrace()
        } finally {
            GiftDownloadManager.getInstance().finishDownload(gift.giftFileName)
            try {
                zipFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs the whole check, download and unzip sequence; any exception deletes the partial
     * archive, and the finally block closes both streams and releases the gift.
     */
    override fun run() {
        var zipFile: File? = null
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            if (TextUtils.isEmpty(gift.giftFileName)) {
                DebugLog.logMile("LoadTask zip file name is null")
                return
            }
            if (TextUtils.isEmpty(gift.giftFileUrl)) {
                DebugLog.logMile("LoadTask zip url is null")
                return
            }
            DebugLog.logMile("LoadTask check $gift")
            val giftRoot: File = ApkFiles.giftRoot(Application.instance)
            if (!giftRoot.exists()) {
                giftRoot.mkdir()
            }
            if (BraberioFileUtil.hasDir(gift.giftFileName)) {
                DebugLog.logMile("LoadTask ${gift.giftFileName} dir exist")
                return
            }
            val filePath = gift.giftFileUrl.substring(gift.giftFileUrl.lastIndexOf("/") + 1, gift.giftFileUrl.length)
            zipFile = File(giftRoot.getPath(), filePath)
            DebugLog.logMile(" LoadTask ${gift.giftFileName} not exist path = ${zipFile.path}")
            DebugLog.logMile("LoadTask start load >>>>>> ${gift.giftFileName}")
            val request: Request = Request.Builder().get().url(gift.giftFileUrl).build()
            val call: Call? = GiftDownloadManager.client().newCall(request)
            val response = call?.execute()
            // A missing response or body ends the task quietly; the finally block still runs.
            val body = response?.body ?: return
            inputStream = body.byteStream()
            val contentLength: Long = body.contentLength()
            if (inputStream != null) {
                outputStream = FileOutputStream(zipFile)
                var progress = 0L
                val bytes = ByteArray(5120)
                var len: Int
                // read returns -1 at end of stream, so the loop stops there and counts every byte
                // actually written in progress.
                while (inputStream.read(bytes).also { len = it } >= 0) {
                    progress += len
                    outputStream.write(bytes, 0, len)
                }
                DebugLog.logMile("LoadTask  load  done <<<<<<< ${gift.giftFileName}")
                // An unknown length (reported as -1) or a short transfer never equals progress, so
                // the archive is left on disk without being unpacked.
                if (contentLength == progress) {
                    unzipGift(zipFile, giftRoot, gift)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (zipFile != null) {
                try {
                    if (zipFile.exists()) {
                        zipFile.delete()
                        DebugLog.logMile(" LoadTask ${gift.giftFileName} exception delete ${zipFile.path}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } finally {
            GiftDownloadManager.getInstance().finishDownload(gift.giftFileName)
            IOUtils.closeQuietly(inputStream)
            IOUtils.closeQuietly(outputStream)
        }
    }

}
