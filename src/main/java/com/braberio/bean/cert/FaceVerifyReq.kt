package com.braberio.bean.cert

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class FaceVerifyReq(val url: String?, val hash: String?)
