package com.android.lesdo.data

/** The outcome of one upload: the local file and the stored image's key ("md5_w_h"), null when it failed. */
data class UploadResponse(val filePath: String?, val resultUrl: String?)
