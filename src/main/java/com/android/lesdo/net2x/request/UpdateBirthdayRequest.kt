package com.android.lesdo.net2x.request

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class UpdateBirthdayRequest(val birthday: Long, val constellation: Int, val age: Int)
