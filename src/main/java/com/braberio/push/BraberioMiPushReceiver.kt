/*
 * Receives Xiaomi push callbacks. A notification click turns the JSON in its "ext" extra into a
 * BaseModel and opens the app's start screen with the command id, adding a user id for command
 * 4008. If any step of that fails, the start screen still opens, without extras. A successful
 * register result passes the first command argument, the registration id, to
 * BraberioImManager.initOfflinePush together with the current user id. Notification arrival and
 * pass-through messages are only logged.
 */
package com.braberio.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.android.braberio.activity.Appstart
import com.android.lesdo.util.DebugLog
import com.braberio.libim.BraberioImManager
import com.braberio.libim.bean.BaseModel
import com.braberio.libim.bean.chat.PushLive
import com.braberio.utils.GsonUtils
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class BraberioMiPushReceiver : PushMessageReceiver() {

    // 小米通知
    override fun onNotificationMessageArrived(context: Context?,
                                              message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
        DebugLog.logPush("BraberioMiPushReceiver onNotificationMessageArrived ------------")
    }

    // 点击小米通知
    override fun onNotificationMessageClicked(context: Context?,
                                              message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
        DebugLog.logPush("BraberioMiPushReceiver onNotificationMessageClicked ------------")
        if (null != message) {
            val infoObj = message.extra.get("ext")
            // When the "ext" extra is missing, info is null and the click opens nothing.
            val info: String? = infoObj as String?
            DebugLog.logPush("BraberioMiPushReceiver onNotificationMessageClicked info = ${info}")
            if (null != info) {
                try {
                    // Everything from parsing through startActivity sits inside this try. Bad JSON
                    // or a failed launch therefore drops to the catch, which opens the start
                    // screen without any command extras.
                    val pushMessage = GsonUtils.getGson().fromJson(info, BaseModel::class.java)
                    val intent = Appstart.newNoAdIntent(context)
                    intent.putExtra("commandId", pushMessage.commandId)
                    // live push
                    if (pushMessage.commandId == 4008) {
                        val live = GsonUtils.getGson().
                                fromJson(pushMessage.jsonData, PushLive::class.java)
                        if (!live.userId.isNullOrEmpty()) {
                            intent.putExtra("userId", live.userId)
                        }
                    }
                    DebugLog.logPush("BraberioMiPushReceiver onNotificationMessageClicked commandId = ${pushMessage.commandId}")
                    // A receiver's context is not an activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    if (null != context) {
                        val intent = Appstart.newNoAdIntent(context)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    //小米推送透传消息
    override fun onReceivePassThroughMessage(context: Context?,
                                             message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)
        DebugLog.logPush("BraberioMiPushReceiver onReceivePassThroughMessage ------------")

    }

    //小米推送注册结果回调
    override fun onReceiveRegisterResult(context: Context?,
                                         message: MiPushCommandMessage?) {
        super.onReceiveRegisterResult(context, message)
        if (message != null) {
            // Any non-zero result code is logged with its reason and ends handling, so offline
            // push is not set up.
            if (message.resultCode != 0L) {
                DebugLog.logPush("BraberioMiPushReceiver resultCode = ${message.resultCode},reason = ${message.reason}")
                return
            }
            // Only the register command is acted on; results of other commands fall through and
            // are ignored.
            if (message.command == "register") {
                val lst = message.commandArguments
                if (lst == null || lst.isEmpty()) {
                    DebugLog.logPush("BraberioMiPushReceiver commandArguments is null")
                    return
                }
                val registerId = lst[0]
                // An empty registration id is skipped, so offline push is not initialised for this
                // result.
                if (!TextUtils.isEmpty(registerId)) {
                    val userId = PushAccount.currentUserId()
                    BraberioImManager.initOfflinePush(userId, registerId)
                }
            }
        }
    }
}
