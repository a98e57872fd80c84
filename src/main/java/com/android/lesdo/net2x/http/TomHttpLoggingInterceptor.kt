/*
 * Logs each call's method and URL before sending it, then its status code and URL after the reply,
 * unless the level is NONE, which is the default. BASIC, HEADERS and BODY all log the same two
 * lines.
 */
package com.android.lesdo.net2x.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs the facade API calls at the chosen level (NONE: nothing).
 */
class TomHttpLoggingInterceptor : Interceptor {
    enum class Level { NONE, BASIC, HEADERS, BODY }

    /**
     * Volatile, so a level set on one thread is seen by the network threads.
     */
    @Volatile
    private var level = Level.NONE

    fun setLevel(level: Level): TomHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        Log.i("HTTP", "--> ${request.method()} ${request.url()}")
        val response = chain.proceed(request)
        Log.i("HTTP", "<-- ${response.code()} ${request.url()}")
        return response
    }
}
