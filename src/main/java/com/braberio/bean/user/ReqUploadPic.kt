package com.braberio.bean.user

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class ReqUploadPic(val imgMd5: String?, val picType: String?)
