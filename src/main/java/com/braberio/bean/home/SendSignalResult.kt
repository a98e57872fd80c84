/*
 * A single mutable list field, which starts null.
 */
package com.braberio.bean.home

/**
 * The reply data of the facade call UserServer declares for it; the fields are those its callers use.
 */
class SendSignalResult {
    var lists: List<SignalInfoData>? = null
}
