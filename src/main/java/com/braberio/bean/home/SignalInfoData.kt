/*
 * Two nullable mutable fields: a tag name and a head picture MD5.
 */
package com.braberio.bean.home

/**
 * The reply data of the facade call UserServer declares for it; the fields are those its callers use.
 */
class SignalInfoData {
    var tagName: String? = null
    var headPicMd5: String? = null
}
