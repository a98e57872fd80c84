package com.braberio.bean.user

/**
 * The reply data of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class UserCoverRes(val coverMD5: String?, val coverContainsFaces: Int)
