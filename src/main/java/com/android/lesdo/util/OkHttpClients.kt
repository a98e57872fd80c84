/*
 * Holds four OkHttp clients, each built on first access by its own factory object under
 * synchronized lazy initialization. Concurrent first use therefore yields one instance per
 * property. The API and meet-API clients add HeadersInterceptor and a logging interceptor set to
 * level NONE, while the Glide and download clients carry only timeouts. All four use 60-second
 * connect and read timeouts and a 30-second write timeout.
 */
package com.android.lesdo.util

import com.android.lesdo.net2x.http.HeadersInterceptor
import com.android.lesdo.net2x.http.TomHttpLoggingInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

object OkHttpClients {
    /**
     * Each factory object implements () -> OkHttpClient, so it can be passed straight to lazy as
     * the initializer.
     */
    val apiOkHttpClient: OkHttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = ApiClientFactory)
    val glideOkHttp: OkHttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = GlideClientFactory)
    val downloadOkHttp: OkHttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = DownloadClientFactory)
    val meetApiOkHttpClient: OkHttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = MeetApiClientFactory)


    private object ApiClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            // Application interceptors run in the order they are added, so HeadersInterceptor
            // handles the request before the logging interceptor receives it.
            return OkHttpClient.Builder()
                    .addInterceptor(HeadersInterceptor())
                    .addInterceptor(TomHttpLoggingInterceptor().apply { setLevel(TomHttpLoggingInterceptor.Level.NONE) })
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
        }
    }

    /**
     * The download and Glide factories build identical clients, but each property still holds its
     * own instance.
     */
    private object DownloadClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
        }
    }

    private object GlideClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
        }
    }

    private object MeetApiClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            return OkHttpClient.Builder()
                    .addInterceptor(HeadersInterceptor())
                    .addInterceptor(TomHttpLoggingInterceptor().apply { setLevel(TomHttpLoggingInterceptor.Level.NONE) })
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build()
        }
    }
}
