/*
 * Hands out Retrofit service proxies for the JSON API from one lazily created, thread-safe
 * singleton. Both Retrofit instances are built from the same steps the first time instance is
 * read.
 */
package com.android.lesdo.net2x.http

import com.android.lesdo.interfaces.ServerConfig
import com.android.lesdo.util.OkHttpClients
import com.braberio.utils.GsonUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the services of the facade JSON API (and the recharge service) on ServerConfig.API_BASE_URL
 * with the header-signing api client.
 */
class HttpManager private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HttpManager() }
    }

    /**
     * Gson converts the bodies, and the RxJava call adapter lets service methods return rx
     * Observables.
     */
    private fun build() = Retrofit.Builder()
        .baseUrl(ServerConfig.API_BASE_URL)
        .client(OkHttpClients.apiOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()

    private val retrofit = build()
    private val rechargeRetrofit = build()

    /**
     * Each call creates a new proxy.
     */
    fun <T> createService(service: Class<T>): T = retrofit.create(service)

    fun <T> createRechargeService(service: Class<T>): T = rechargeRetrofit.create(service)
}
