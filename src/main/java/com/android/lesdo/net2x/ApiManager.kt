/*
 * Holds one shared set of API service objects, and all of them are created together when the
 * singleton is first built. Most are created through HttpManager, the recharge service through its
 * separate recharge factory, and liveApi comes from RetrofitService.
 */
package com.android.lesdo.net2x

import com.android.lesdo.live.net.LiveAPI
import com.android.lesdo.net2x.api.CommunityServer
import com.android.lesdo.net2x.api.LiveServer
import com.android.braberio.net2x.api.UserServer
import com.android.lesdo.net2x.http.HttpManager
import com.android.lesdo.protocal.RetrofitService
import com.braberio.chat.ImApi
import com.braberio.recharge.RechargeApi
import kotlin.LazyThreadSafetyMode

class ApiManager private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApiManager() }
    }

    /**
     * Returns the same object as testRecharge.
     */
    fun getRechargeApi() = testRecharge

    /**
     * Alias for imApi.
     */
    val apiService get() = imApi

    /**
     * 默认初始化加载
     * 包含：用户、通用
     */
    val userApi = HttpManager.instance.createService<UserServer>(UserServer::class.java)
    val communityApi = HttpManager.instance.createService<CommunityServer>(CommunityServer::class.java)
    val testRecharge = HttpManager.instance.createRechargeService<RechargeApi>(RechargeApi::class.java)
    val imApi = HttpManager.instance.createService<ImApi>(ImApi::class.java)
    /**
     * Comes from RetrofitService rather than HttpManager.
     */
    val liveApi: LiveAPI = RetrofitService.getInstance().liveAPI
    val liveApi2 = HttpManager.instance.createService<LiveServer>(LiveServer::class.java)

}
