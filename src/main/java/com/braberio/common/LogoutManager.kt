/*
 * Signs the user out and restarts the app. An optional server logout request is fired first
 * without being awaited, so the local teardown runs whatever its outcome. The teardown then resets
 * per-user state: account tracking, daily-active stats, chat state, VIP info, the card notice
 * cache and the session. Finally the main activity is started in a fresh task.
 */
package com.braberio.common

import com.android.braberio.activity.MainActivity
import com.android.braberio.adapter.CardNoticeManager
import com.android.braberio.member.model.MemberInfoUtil
import com.android.lesdo.net.HttpCallback
import com.android.lesdo.util.ApiClient
import com.android.lesdo.util.ApiRequestHelper
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.braberio.chat.BraberioImHelper
import com.braberio.statistics.BraberioDAU
import com.xabber.android.data.Application
import account.AccountTracker
import android.content.Intent

object LogoutManager {

    fun logout(){
        logoutAndRestart(true)
    }

    /**
     * 退出登录并重启APP, 可以选择是否请求后台接口
     * @param req 是否需要请求后台接口
     */
    fun logoutAndRestart(req: Boolean) {
        if (req) {
            requestServerLogout()
        }

        val application = Application.getInstance()
        System.gc()
        // The user id is read here, before the session is logged out further down, so clearUser
        // receives the outgoing user's id.
        AccountTracker.clearUser(UserSession.getInstance(application).userId)
        BraberioDAU.instance.logout()
        BraberioImHelper.resetChatState()
        MemberInfoUtil.getInstance().getMemberVipInfo().vipDays = 0
        MemberInfoUtil.getInstance().getMemberVipInfo().type = 0
        CardNoticeManager.getInstance().clearCacheAndReLoad()
        UserSession.getInstance(application).logout()
        val restartIntent = Intent(application, MainActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity. CLEAR_TASK drops the existing back stack so no screen of the previous
        // user remains.
        restartIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        application.startActivity(restartIntent)
    }

    fun requestServerLogout() {
        val application = Application.getInstance()
        val status = ApiRequestHelper.getInstance(application).buildStatusRequest()
        // Both callbacks only log, so the server's answer never changes what the local logout
        // does.
        ApiClient.getInstance(application).postCommandAsync(status, ApiClient.logoutUrl, object : HttpCallback(application) {
            override fun onFailure(t: Throwable, strMsg: String) {
                super.onFailure(t, strMsg)
                DebugLog.logLong("BraberioLoginOut", "loinOut onFailure")
            }

            override fun onSuccess(content: String) {
                super.onSuccess(content)
                DebugLog.logLong("BraberioLoginOut", "loinOut onSuccess")
            }
        })
    }

}
