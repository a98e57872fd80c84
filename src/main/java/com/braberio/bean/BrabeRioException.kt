/*
 * create gives Java callers overloads; a left-out argument means code -1 or no message.
 */
package com.braberio.bean

/**
 * An error of the app with a code and a message.
 */
class BrabeRioException(val code: Int, msg: String?) : Exception(msg) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(code: Int = -1, msg: String? = null) = BrabeRioException(code, msg)
    }
}
