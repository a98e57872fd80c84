/*
 * Adds fixed headers and session headers to every outgoing OkHttp request. It then adds a sign
 * header, which is the session token joined to a millisecond timestamp and RSA-encrypted with the
 * embedded public key through RsaEncryptor. Session values are read from UserSession on each
 * request.
 */
package com.android.lesdo.net2x.http

import com.android.lesdo.net2x.encry.RsaEncryptor
import com.android.braberio.util.LanguageUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.LogUtils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * HeadersInterceptor header拦截器
 *
 */
class HeadersInterceptor : Interceptor {

    companion object {
        // 公钥字符串
        private const val PUB_KEY = "MF8wDQYJKoZIhvcNAQEBBQADTgAwSwJEC15jx/TdFtHRPpbA1rb/hgVqoqyZR7+PS47nmZVgwS0ZsgNoXLCn5ESPnA9UcbOpMx/K+JMY1UOdT6qM/3PG8hIXn8MCAwEAAQ=="
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.header("Content-Type", "application/json;charset=UTF-8")
        builder.header("os", "android")
        builder.header("version", "6.9.0")
        builder.header("lang", LanguageUtil.getLocalLanguage())
        // Missing session fields are sent as empty strings, because header() takes only non-null
        // values.
        builder.header("userID", UserSession.getInstance(null).userId ?: "")
        builder.header("deviceID", UserSession.getInstance(null).deviceId ?: "")
        builder.header("token", UserSession.getInstance(null).token ?: "")
        // 2. 在 token 后面拼上时间戳（毫秒）
        try {
            val time = System.currentTimeMillis()
            // For example, token abc at 123 ms gives abc_123, so the signed value changes from one
            // request to the next.
            val tokenWithTs = UserSession.getInstance(null).token + "_" + time
            // encrypt returns null on any failure, and then no sign header is added.
            val encryptedToken = RsaEncryptor.encrypt(tokenWithTs, PUB_KEY)
            // 调试用：只打印是否加密成功，不输出 token
            LogUtils.i("HeadersInterceptor", "加密成功 = ${encryptedToken != null}")
            // 3. 添加到 header：sign
            encryptedToken?.let { builder.header("sign", it) }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The request goes ahead whether or not signing succeeded.
        return chain.proceed(builder.build())
    }
}
