/*
 * Turns a local image file into ImageData for upload. buildImageInfo checks the decoded MIME type
 * through isGifFile. A file that is not a GIF is compressed through ImageUploadHelper and marked
 * type 0. A GIF is read byte for byte by readImageBytes and marked type 1.
 */
package com.android.lesdo.util.image.upload

import android.graphics.BitmapFactory
import com.android.lesdo.util.ImageUploadHelper
import media.ImageData
import java.io.ByteArrayOutputStream
import java.io.FileInputStream

object ImageFileUtils {
    fun buildImageInfo(filePath: String?): ImageData? {
        filePath ?: return null
        return if (!isGifFile(filePath)) {
            val imageData = ImageUploadHelper.compressImage(filePath, 400)
            imageData.type = 0
            imageData
        } else {
            // The !! throws when readImageBytes returns null after a read error, so a failed GIF
            // read ends in an exception instead of a null result.
            val result = readImageBytes(filePath)!!
            result.type = 1
            result
        }
    }

    fun readImageBytes(url: String): ImageData? {
        try {
            val options = BitmapFactory.Options()
            // The bounds-only decode fills outWidth and outHeight without loading pixels; both
            // values are copied into imageData after the bytes are read.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(url, options)
            // The stream is closed once it has been read.
            val fis = FileInputStream(url)
            val imageData = ImageData()
            val bos = ByteArrayOutputStream()
            val buff = ByteArray(1024)
            var len = 0
            fis.use {
                // The file is copied in 1024-byte chunks, and len holds each read count until read
                // returns -1 at end of file.
                while (fis.read(buff).also { len = it } != -1) {
                    bos.write(buff, 0, len)
                }
            }
            imageData.bytes = bos.toByteArray()
            imageData.width = options.outWidth
            imageData.height = options.outHeight
            return imageData
        } catch (e: Exception) {
            // Any failure, such as a missing file, is printed and the method returns null.
            e.printStackTrace()
        }
        return null
    }

    fun isGifFile(url: String): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(url, options)
        // outMimeType is null when the file cannot be decoded, so such a file is not a GIF.
        val mimeType: String? = options.outMimeType
        return mimeType?.contains("gif") == true
    }
}
