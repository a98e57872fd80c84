package com.android.lesdo.net2x.response

/**
 * The reply data of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class UserAsk(val id: Long, val question: String?)
