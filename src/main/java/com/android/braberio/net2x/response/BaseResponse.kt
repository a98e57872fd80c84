/*
 * Generic over the payload type D. code defaults to 0 and every other field defaults to null until
 * set.
 */
package com.android.braberio.net2x.response

/**
 * The facade API's reply envelope: success is code 200 with bizCode "00000".
 */
class BaseResponse<D> {
    var code: Int = 0
    var bizCode: String? = null
    var msg: String? = null
    var data: D? = null
}
