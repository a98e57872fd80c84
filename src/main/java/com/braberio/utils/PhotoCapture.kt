/*
 * Starts the system camera so that it saves a photo into a new, timestamped JPEG file in the
 * public Pictures directory. It can also ask the media scanner to index a saved image.
 * createCaptureUri first checks the write-storage permission and then creates the empty file. It
 * wraps that file in a Uri through FileUriUtils and launches ACTION_IMAGE_CAPTURE for a result.
 * The caller keeps the returned Uri to find the photo when the result arrives. Failures come back
 * as null rather than as exceptions.
 */
package com.braberio.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.android.lesdo.util.DebugLog
import com.android.lesdo.utilcode.util.FileUriUtils
import com.xabber.android.data.Application
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PhotoCapture {
    /**
     * The pattern only goes down to seconds, so two captures in the same second produce the same
     * file name.
     */
    val format = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",Locale.getDefault())
    private const val PREFIX = "IMG_"
    private const val SUFFIX = ".jpg"

    private fun timeStamp():String{
        return format.format(Date(System.currentTimeMillis()))
    }

    /**
     * Broadcasts a scan request so the file behind uri gets indexed; any exception while sending
     * is printed and ignored.
     */
    fun scanMediaFile(context : Context,uri : Uri){
        try {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * reqCode defaults to 210 and is the request code the Activity gets back with the camera
     * result.
     */
    fun createCaptureUri(ctx : Activity,reqCode : Int = 210): Uri?{
        // Permission is checked against the application context; without it no file is created and
        // the method returns null.
        val permissionState = ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            DebugLog.logMile("BraberioCaptureUtil no external permission")
            return null
        }
        try {
            val timeStamp = timeStamp()
            val fName = PREFIX + timeStamp + SUFFIX
            val dPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)
            // The mkdirs result is not checked; if the directory is still missing, createNewFile
            // below throws and the catch returns null.
            if (!dPath.exists()){
                dPath.mkdirs()
            }
            val file = File(dPath, fName)
            // createNewFile returns false when the name already exists, for example after a second
            // capture within the same second, and the method then returns null.
            val created = file.createNewFile()
            if (!created) {
                DebugLog.logMile("BraberioCaptureUtil ")
                return null
            }
            val picPathUri = FileUriUtils.getUriForFile(ctx, file)
            DebugLog.logMile("BraberioCaptureUtil pic path = $picPathUri")
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // EXTRA_OUTPUT makes the camera app write the full image to this Uri instead of
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picPathUri)
            ctx.startActivityForResult(intent, reqCode)
            // Returned right after the launch, while the file is still empty; the photo is written
            // only when the camera finishes.
            return picPathUri
        } catch (ee: Exception) {
            ee.printStackTrace()
            return null
        }
    }
}
