/*
 * Wraps the V2TIM instant-messaging SDK in one process-wide object that the rest of the library
 * calls through internal methods. initSdk must run first: it stores the application context used
 * for local broadcasts and registers the connection listener and the advanced message listener.
 * login drives loginState and, on success, sends the user's profile, applies any stored
 * offline-push config and broadcasts the outcome. initOfflinePush may come before or after login,
 * because the config waits in mConfig until loginState is success. Most other methods forward one
 * request to an SDK manager, return early on a null id, and hand the result to a per-call callback
 * object.
 */
package com.braberio.libim

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import listener.JoinGroupListener
import listener.MessageCallback
import model.SenderInfo

/**
 * Process-wide wrapper over the V2TIM SDK, reached through the companion instance. Login state
 * moves fail -> logging -> success on login, and back to fail on login error, logout success, a
 * kick or an expired sig.
 */
class ImManager private constructor() {
    /**
     * Keeps the last offline-push config so that one set before login can still be applied when
     * login succeeds; each initOfflinePush call replaces it.
     */
    private var mConfig: V2TIMOfflinePushConfig? = null
    /**
     * Holds one of the companion STATE_ values; login reads it to skip repeat requests, and
     * applyOfflinePushConfig reads it to hold the push config back.
     */
    internal var loginState = STATE_FAIL
    /**
     * Uid of the latest login attempt, written before the SDK answers; failure and logout leave it
     * in place.
     */
    internal var loginUid: String? = null
    /**
     * Null until initSdk runs, and until then every local broadcast below is skipped.
     */
    internal var mApplicationContent: Context? = null
    internal val applicationContext get() = mApplicationContent

    /**
     * Runs from both initOfflinePush and the login success path, so whichever of the two happens
     * last sends the config; a null mConfig sends nothing.
     */
    private fun applyOfflinePushConfig() {
        if (loginState == STATE_SUCCESS) {
            mConfig?.let {
                V2TIMManager.getOfflinePushManager()
                    .setOfflinePushConfig(it, LoginConfigCallback())
            }
        } else {
            Logger2.info("onConfigAfterLogin loginState = ${loginState},wait login success ")
        }
    }

    private fun registerMessageListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(AdvancedMsgListener())
    }

    internal fun setMessageReceiveOpt(silent: Boolean, uid: String) {
        // 2: receive without notification, 0: receive normally
        val opt = if (silent) 2 else 0
        // The opt applies to this one peer only, wrapped in a single-element list.
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(
            arrayListOf(uid),
            opt,
            MakeFriendSilentCallback(silent, opt)
        )
    }

    internal fun findMessageById(msgId: String) {
        V2TIMManager.getMessageManager().findMessages(listOf(msgId), FindMessageCallback())
    }

    internal fun quitGroup(groupId: String?) {
        groupId?.let {
            V2TIMManager.getInstance().quitGroup(it, QuitGroupCallback(it))
        }
    }

    internal fun removeFromBlackList(uid: String?) {
        uid?.let {
            V2TIMManager.getFriendshipManager()
                .deleteFromBlackList(arrayListOf(it), RemoveFromBlackListCallback(it))
        }
    }

    /**
     * faceUrl is always sent as given, but only a non-null nickName overwrites both the SDK
     * nickname and the shared mLoginUserName.
     */
    internal fun updateSelfInfo(user: SenderInfo) {
        val info = V2TIMUserFullInfo()
        info.faceUrl = user.faceUrl
        val nickName = user.nickName
        if (nickName != null) {
            info.nickname = nickName
            mLoginUserName = nickName
        }
        V2TIMManager.getInstance().setSelfInfo(info, UpdateSelfInfoCallback())
    }

    internal fun addToBlackList(uid: String?) {
        uid?.let {
            V2TIMManager.getFriendshipManager()
                .addToBlackList(arrayListOf(uid), AddToBlackListCallback(uid))
        }
    }

    /**
     * unread is passed only on the background path; the foreground call carries no count.
     */
    internal fun onAppBackgroundChanged(backGround: Boolean, unread: Int) {
        Logger2.info("onAppBackGround backGround =$backGround, unread = $unread")
        if (backGround) {
            V2TIMManager.getOfflinePushManager().doBackground(unread, DoBackgroundCallback())
        } else {
            V2TIMManager.getOfflinePushManager().doForeground(DoForegroundCallback())
        }
    }

    internal fun markC2CMessageRead(uid: String?) {
        uid?.let {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(uid, ClearUnreadCallback(it))
        }

    }

    /**
     * Marks the peer read before deleting, and builds the conversation id by prefixing the uid, so
     * uid 42 becomes c2c_42.
     */
    internal fun deleteConversation(id: String?) {
        id?.let {
            markC2CMessageRead(it)
            V2TIMManager.getConversationManager()
                .deleteConversation("c2c_$it", DeleteConversationCallback(it))
        }
    }

    /**
     * The context is stored before initSDK so that listener callbacks such as onKickedOffline can
     * broadcast; the message listener is added right after the SDK call.
     */
    internal fun initSdk(applicationContext: Context) {
        val appId = APPID
        Logger2.info("TencentImSdk start onInit ---- appId = $appId")
        this.mApplicationContent = applicationContext

        val config = V2TIMSDKConfig()
        config.logLevel = 0
        V2TIMManager.getInstance()
            .initSDK(applicationContext, appId, config, object : V2TIMSDKListener() {
                override fun onConnectFailed(code: Int, error: String?) {
                    super.onConnectFailed(code, error)
                    Logger2.error("onConnectFailed code = $code, msg = $error ")
                }

                override fun onConnectSuccess() {
                    super.onConnectSuccess()
                    Logger2.info("onConnectSuccess --- ---- -----")
                }

                override fun onConnecting() {
                    super.onConnecting()
                    Logger2.info("onConnecting --- ---- -----")
                }

                // Listeners learn of the kick through a local broadcast; loginState is reset so a
                // later login runs again.
                override fun onKickedOffline() {
                    super.onKickedOffline()
                    loginState = STATE_FAIL
                    mApplicationContent?.let {
                        Logger2.error("onKickedOffline send ACTION_IMSDK_KICK_OFF")
                        LocalBroadcastManager.getInstance(it)
                            .sendBroadcast(Intent("BraberioIm.ACTION_IMSDK_KICK_OFF"))
                    }
                }

                override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
                    super.onSelfInfoUpdated(info)
                    Logger2.info("onSelfInfoUpdated user info = $info")
                }

                // Only the state is reset here; unlike a kick, no broadcast is sent, so nothing
                // outside this class hears of it.
                override fun onUserSigExpired() {
                    super.onUserSigExpired()
                    loginState = STATE_FAIL
                    Logger2.error("onKickedOffline ")
                }
            })
        registerMessageListener()
    }

    /**
     * Safe to call before login; the config is stored and only sent once loginState reaches
     * success.
     */
    internal fun initOfflinePush(id: Long, token: String) {
        Logger2.info("onInitPush id = $id,token = $token")
        mConfig = V2TIMOfflinePushConfig(id, token)
        applyOfflinePushConfig()
    }

    /**
     * A null groupId returns without ever invoking callback.
     */
    internal fun joinGroup(groupId: String?, text: String = "", callback: JoinGroupListener) {
        groupId?.let {
            V2TIMManager.getInstance().joinGroup(groupId, text, JoinGroupCallback(callback))
        }
    }

    /**
     * The caller's list goes into the callback; the SDK request itself takes no arguments.
     */
    internal fun fetchBlackList(list: ArrayList<String>) {
        V2TIMManager.getFriendshipManager().getBlackList(LoadBlackListCallback(list))
    }

    /**
     * Pages through conversations onceCount at a time, 100 by default, and passes callBack to the
     * SDK without any wrapper.
     */
    internal fun getConversationList(
        nextSeq: Long,
        onceCount: Int = 100,
        callBack: V2TIMValueCallback<V2TIMConversationResult>
    ) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, onceCount, callBack)
    }

    /**
     * Group and C2C history use different wrapper callbacks around the same MessageCallback type,
     * with a default page of 10.
     */
    internal fun getGroupHistoryMessageList(
        targetId: String,
        onceCount: Int = 10,
        lastMsg: V2TIMMessage?,
        callback: MessageCallback<V2TIMMessage>
    ) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
            targetId,
            onceCount,
            lastMsg,
            HistoryMessagesCallback(callback)
        )
    }

    internal fun getC2CHistoryMessageList(
        targetId: String,
        onceCount: Int = 10,
        lastMsg: V2TIMMessage?,
        callback: MessageCallback<V2TIMMessage>
    ) {
        V2TIMManager.getMessageManager()
            .getC2CHistoryMessageList(targetId, onceCount, lastMsg, HistoryMessagesListCallback(callback))
    }

    internal fun login(token: String, user: SenderInfo) {

        // A repeat call for the same uid while a login is pending or done returns early; a
        // different uid, or any uid after a failure, starts a new login. For example, calling
        // login(B) while A is still pending overwrites loginUid with B.
        if (loginState == STATE_LOGING && TextUtils.equals(user.uid, loginUid)) {
            Logger2.info("$loginUid is loging ," + "${user.uid} can not login,return")
            return
        }
        if (loginState == STATE_SUCCESS && TextUtils.equals(user.uid, loginUid)) {
            Logger2.info("$loginUid is success ," + "${user.uid} not need relogin,return")
            return
        }
        // State and uid are set before the asynchronous call, so repeat calls made in the meantime
        // hit the first guard.
        loginState = STATE_LOGING
        loginUid = user.uid
        Logger2.info("local token length is  ${token.length}")
        V2TIMManager.getInstance().login(user.uid, token, object : V2TIMCallback {
            override fun onSuccess() {
                Logger2.info("login onSuccess")
                loginState = STATE_SUCCESS
                ImStateManager.instance.updateState(STATE_SUCCESS)
                user.let {
                    updateSelfInfo(it)
                }
                // Sends a push config that arrived before login, now that loginState is success.
                applyOfflinePushConfig()
                mApplicationContent?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("BraberioIm.ACTION_IMSDK_LOGIN_SUCCESS"))
                }
                // Runs last, after the success broadcast has been sent.
                BraberioImManager.refreshBlackList()

            }

            override fun onError(code: Int, desc: String?) {
                // Only the state changes, so the guards above no longer match and a retry with the
                // same uid goes through.
                loginState = STATE_FAIL
                ImStateManager.instance.updateState(STATE_FAIL)
                Logger2.error("login error code = $code,desc = $desc")
                mApplicationContent?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("BraberioIm.ACTION_IMSDK_LOGIN_FAIL").also {
                        it.putExtra("BraberioIm.trace", "t = $token,errorCode = $code,desc = $desc")
                    })
                }
            }
        })

    }

    /**
     * The cached name is cleared at once, but loginState returns to fail only when the SDK reports
     * success; on error it keeps its old value.
     */
    internal fun logout() {
        mLoginUserName = ""
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                loginState = STATE_FAIL
            }

            override fun onError(code: Int, desc: String?) {

            }
        })
    }

    companion object {
        val instance: ImManager = ImManager()
        /**
         * The states are private ints, so other classes compare loginState against raw numbers.
         */
        private const val STATE_LOGING = -1
        private const val STATE_FAIL = -2
        private const val STATE_SUCCESS = 0
        private const val APPID = 1400492657
        /**
         * Shared across the process; updateSelfInfo sets it when a nickname is present and logout
         * clears it.
         */
        var mLoginUserName: String = ""
        /**
         * Renamed on the JVM because the getter of the instance property already takes the name
         * getInstance; from Kotlin both return the same object.
         */
        @JvmName("instanceOf") fun getInstance() = instance
        fun getLoginUserName() = mLoginUserName
    }
}
