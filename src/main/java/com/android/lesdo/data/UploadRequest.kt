package com.android.lesdo.data

import com.android.lesdo.util.image.upload.UploadListeners

/** One local image to upload through ImageUploader. */
class UploadRequest(val filePath: String?,
                    val progressListener: UploadListeners.ProgressListener? = null,
                    val completeListener: UploadListeners.CompleteListener? = null)
