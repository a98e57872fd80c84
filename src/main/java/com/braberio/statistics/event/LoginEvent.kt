/*
 * Turns registration actions into LoginProto messages sent through the shared BraberioClient
 * instance. reportRegistrationByType maps an integer auth code to a Type and then delegates to
 * reportRegistration.
 */
package com.braberio.statistics.event

import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.melnorio.client.login.LoginProtos.Event
import com.melnorio.client.login.LoginProtos.LoginProto
import com.melnorio.client.login.LoginProtos.Type
import com.braberio.ocpc.OcpcManager
import com.braberio.statistics.BraberioClient

/**
 * 注册/登陆事件上报
 */
object LoginEvent {

    /**
     * 三方登陆注册流程用户的注册行为上报
     * @param type：注册授权
     * @param userPhone：用户的手机号
     */
    @JvmStatic
    fun reportRegistration(type: Type, userPhone: String?) {
        // OcpcManager.getOaid() is called here and again for the message, and it falls back to an
        // empty string both times. A null phone is logged as null but sent as an empty string.
        DebugLog.logStatistics("LoginEvent 注册 uid = ${UserSession.getInstance()
                .userId}, type = ${type}," +
                "userPhone = ${userPhone}，oaid = ${OcpcManager.getOaid() ?: ""}")
        BraberioClient.instance
                .sendMessage(LoginProto.newBuilder()
                        .setEvent(Event.REGISTRATION)
                        .setType(type)
                        .setUserPhone(userPhone ?: "")
                        .setOaid(OcpcManager.getOaid() ?: "")
                        .build())
    }

    @JvmStatic
    fun reportRegistrationByType(type: Int, userPhone: String?) {
        // Only codes 1, 2, 3 and 9 have a named Type; any other code, such as 0 or 4, is reported
        // as UNKNOWN_TYPE.
        val authType: Type = when (type) {
            1 -> Type.WECHAT
            2 -> Type.WEIBO
            3 -> Type.QQ
            9 -> Type.LOCAL_PHONE_NUMBER
            else -> Type.UNKNOWN_TYPE
        }
        reportRegistration(authType, userPhone)
    }

}
