/*
 * Uploads images to the image store over HTTP and reports the stored key. put sends one prepared
 * byte array as a PUT under a folder named by the file name's first three characters, then calls
 * the config's listeners. uploadSync turns a file path into such a config through ImageFileUtils
 * and ImageUploadHelper. upload, uploadFiles and uploadFilesSerial run uploadSync on background
 * threads, and every call shares the one client of the single lazy instance.
 */
package com.android.lesdo.util.image.upload

import com.android.braberio.data.UpYunUploadConfig
import com.android.lesdo.data.UploadRequest
import com.android.lesdo.data.UploadResponse
import com.android.lesdo.interfaces.ServerConfig
import com.android.lesdo.util.ImageUploadHelper
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The engine behind ImageUploader and ImageUploadHelper.uploadPicToUpyun: stores each image in
 * the image store (UpYun's REST upload, `PUT {picCdnUrl}/{md5[0:3]}/{md5_w_h}`, which the
 * backend stand-in serves here) and answers with the image's key.
 */
class UploadEngine private constructor() {

    /**
     * Timeouts are 30 seconds to connect and 60 seconds each for writing and reading.
     */
    private val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()

    /** Stores the config's bytes under its file name; the key on success, else null. */
    fun put(config: UpYunUploadConfig): String? {
        // Without bytes or a file name, nothing is sent and no listener is called.
        val data = config.data ?: return null
        val name = config.fileName ?: return null
        return try {
            // Example: the name "abc123_640_480" goes to picCdnUrl/abc/abc123_640_480; a name
            // shorter than three characters throws inside the try and ends as a failure.
            val request = Request.Builder()
                    .url(ServerConfig.picCdnUrl + "/" + name.substring(0, 3) + "/" + name)
                    .header("Authorization", "UPYUN " + (config.apiKey ?: ""))
                    .put(RequestBody.create(MediaType.parse("application/octet-stream"), data))
                    .build()
            client.newCall(request).execute().use { response ->
                val ok = response.isSuccessful
                // Progress is reported once, as complete, after the response has arrived; the
                // complete listener then gets the key on success, or the server's message on
                // failure.
                config.progressListener?.onRequestProgress(data.size.toLong(), data.size.toLong())
                config.completeListener?.onComplete(ok, if (ok) name else response.message())
                if (ok) name else null
            }
        } catch (e: Exception) {
            // Any exception, from the network or from building the request, reaches the complete
            // listener as its text and makes the result null.
            e.printStackTrace()
            config.completeListener?.onComplete(false, e.toString())
            null
        }
    }

    fun uploadSync(request: UploadRequest?): UploadResponse? {
        val path = request?.filePath ?: return null
        // If no image info can be built from the path, a response still comes back, with a null
        // key.
        val key = ImageFileUtils.buildImageInfo(path)?.let {
            ImageUploadHelper.uploadPicToUpyun(it, request.progressListener, request.completeListener)
        }
        return UploadResponse(path, key)
    }

    fun upload(request: UploadRequest?) {
        request ?: return
        // Runs on an IO thread; the result is dropped, and only an error thrown out of uploadSync
        // is passed to the complete listener.
        Observable.fromCallable { uploadSync(request) }.subscribeOn(Schedulers.io())
                .subscribe({}, { request.completeListener?.onComplete(false, it.toString()) })
    }

    /** Uploads the files side by side; the list keeps their order. */
    fun uploadFiles(filePathList: List<String>?, errorBreak: Boolean): Observable<MutableList<UploadResponse>>? {
        filePathList ?: return null
        // concatMapEager subscribes to every upload at once, each on an IO thread, and buffers the
        // results so they come out in list order; toList emits the whole list once all finish, or
        // nothing if one errors.
        return Observable.from(filePathList)
                .concatMapEager { path -> one(path, errorBreak).subscribeOn(Schedulers.io()) }
                .toList()
    }

    /** Uploads the files one after the other. */
    fun uploadFilesSerial(filePathList: List<String>?, errorBreak: Boolean): Observable<List<UploadResponse>>? {
        filePathList ?: return null
        // concatMap starts each upload only after the one before it completes; the whole chain is
        // subscribed on an IO thread.
        return Observable.from(filePathList).concatMap { path -> one(path, errorBreak) }
                .toList().map { it as List<UploadResponse> }.subscribeOn(Schedulers.io())
    }

    /** With errorBreak, a file that fails ends the batch with an error. */
    private fun one(path: String, errorBreak: Boolean): Observable<UploadResponse> = Observable.fromCallable {
        // An exception from the upload becomes a response with a null key, so without errorBreak a
        // failed file still keeps its place in the list.
        val response = try {
            uploadSync(UploadRequest(path))
        } catch (e: Exception) {
            e.printStackTrace()
            UploadResponse(path, null)
        }
        // With errorBreak, the error ends the batch, and toList never emits the results gathered
        // so far.
        if (errorBreak && response?.resultUrl == null) throw IllegalStateException("upload failed: $path")
        response
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls share one engine and
         * one client.
         */
        private val engine by lazy { UploadEngine() }

        @JvmStatic
        fun getInstance(): UploadEngine = engine
    }
}
