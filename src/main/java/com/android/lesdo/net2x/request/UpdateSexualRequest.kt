package com.android.lesdo.net2x.request

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class UpdateSexualRequest(val sexual: Int)
