/*
 * An exception carrying a failed call's HTTP code, bizCode and message. Unless a message is given,
 * create takes it from the cause, and it is null without a cause.
 */
package com.android.lesdo.net2x.protocal

/**
 * A failed facade API call: HTTP-level code, the server's bizCode and message.
 */
class BrabeRioNetException(cause: Throwable?, val code: Int, val bizCode: String?, val msg: String?) : Exception(msg, cause) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(cause: Throwable?, code: Int, bizCode: String?, msg: String? = cause?.message) =
            BrabeRioNetException(cause, code, bizCode, msg)
    }
}
