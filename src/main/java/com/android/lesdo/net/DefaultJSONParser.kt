/*
 * Connects a raw legacy reply to a typed callback: the string goes through
 * ApiRequestHelper.handleResponse, and the result is wrapped in a BaseResponse.
 */
package com.android.lesdo.net

import com.android.lesdo.util.ApiRequestHelper
import com.xabber.android.data.Application

/** A legacy command's parsed reply as a typed callback receives it: the result `ApiRequestHelper.handleResponse` makes of it (a profile's map for funcID 9). */
class BaseResponse<R, E>(val result: R?)

/** The legacy JSON parser: a command's reply parsed by funcID (`ApiRequestHelper.handleResponse`) and handed to a typed callback. */
object DefaultJSONParser {

    abstract class Callback<T>(val tag: String?) : HttpCallback() {

        @Throws(Throwable::class)
        abstract fun onSuccess(response: T)

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(content: String) {
            try {
                // Because of erasure the cast to T is not checked here. A mismatched T shows up as
                // a ClassCastException inside onSuccess, which the catch below absorbs.
                onSuccess(BaseResponse<Any, Any>(ApiRequestHelper.getInstance(Application.getInstance()).handleResponse(content)) as T)
            } catch (e: Throwable) {
                // Errors from parsing or from the subclass's onSuccess are only printed; the
                // callback gets no failure call.
                e.printStackTrace()
            }
        }
    }
}
