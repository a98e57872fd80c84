/*
 * Gives one entry point for image uploads. createRequest builds an UploadRequest with optional
 * listeners. The single, batch, synchronous and serial upload calls each pass straight through to
 * one UploadEngine.
 */
package com.android.lesdo.util.image.upload

import com.android.lesdo.data.UploadRequest
import com.android.lesdo.data.UploadResponse
import rx.Observable

/**
 * 图片上传统一入口
 */
object ImageUploader {
    /** 创建上传请求 */
    fun createRequest(filePath: String?,
                      progressListener: UploadListeners.ProgressListener? = null,
                      completeListener: UploadListeners.CompleteListener? = null): UploadRequest {
        return UploadRequest(filePath, progressListener = progressListener, completeListener = completeListener)
    }

    /** 上传单个图片 */
    fun upload(request: UploadRequest?) {
        engine.upload(request)
    }

    /** 上传多个图片 */
    fun uploadFiles(filePathList: List<String>?, errorBreak: Boolean = true): Observable<MutableList<UploadResponse>>? {
        return engine.uploadFiles(filePathList, errorBreak)
    }

    /** 上传单个图片(同步方法) */
    fun uploadSync(uploadRequest: UploadRequest?): UploadResponse? {
        return engine.uploadSync(uploadRequest)
    }

    /** 上传多个图片 */
    fun uploadFilesSerial(filePathList: List<String>?, errorBreak: Boolean = true): Observable<List<UploadResponse>>? {
        return engine.uploadFilesSerial(filePathList, errorBreak)
    }

    /**
     * The engine is fetched on the first upload call rather than when the object loads, and the
     * default lazy mode synchronizes that first access.
     */
    private val engine: UploadEngine by lazy {
        UploadEngine.getInstance()
    }
}
