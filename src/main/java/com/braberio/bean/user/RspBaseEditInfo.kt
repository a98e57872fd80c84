/*
 * One mutable string field, which starts null.
 */
package com.braberio.bean.user

/** The answer of a legacy profile edit (signature, Q&A): "00000" in bizCode when it was saved. */
class RspBaseEditInfo {
    var bizCode: String? = null
}
