package com.braberio.bean.cert

/**
 * The reply data of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class BankDiscernRes(val bankName: String?, val bankType: Int?)
