package com.braberio.bean.policy

/**
 * The request body of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class ReqPolicy(val version: String?)
