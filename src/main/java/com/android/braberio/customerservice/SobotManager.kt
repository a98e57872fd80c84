/*
 * Wraps the `ZCSobotApi` customer-service chat SDK behind static calls. `init` turns off SDK debug
 * output and registers the app key with the current user id. `openChat` builds a fresh
 * `Information` from the session on every call, and `refreshUserInfo` passes the context to
 * `outCurrentUserZCLibInfo`.
 */
package com.android.braberio.customerservice

import android.content.Context

import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.ex.getUserId
import com.android.lesdo.util.ex.logError
import com.android.braberio.util.image.ImageUrlUtil
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information

object SobotManager {
  private const val SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY"

  @JvmStatic
  fun init(context: Context) {
    ZCSobotApi.setShowDebug(false)
    // The same key and user id reappear in `buildInformation` as `app_key` and `partnerid`.
    ZCSobotApi.initSobotSDK(context, SOBOT_APP_KEY, getUserId())
    DebugLog.logMile("BraberioTabUnread SobotManager init")
  }

  @JvmStatic
  fun openChat(context: Context) {
    ZCSobotApi.openZCChat(context, buildInformation())
  }

  @JvmStatic
  fun refreshUserInfo(context: Context) {
    ZCSobotApi.outCurrentUserZCLibInfo(context)
  }

  /**
   * Built per `openChat` call, so the chat always reflects the current `UserSession`.
   */
  private fun buildInformation() = Information().apply {
    app_key = SOBOT_APP_KEY
    // If a user field throws, the error is logged and the `Information` is still returned, with
    // `app_key` and any fields set before the failure.
    try {
      partnerid = this@SobotManager.getUserId()
      user_nick = UserSession.getInstance().name
      face = ImageUrlUtil.thumb160(UserSession.getInstance().userPidMD5)
    } catch (e: Exception) {
      SobotManager.logError("SobotManager", e.localizedMessage ?: "")
    }
  }
}
