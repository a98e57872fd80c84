/*
 * Runs the chat login. It fetches an IM token for the current user through the API and logs the IM
 * manager in with that token. Failed fetches are retried with a growing delay on the app's
 * handler. scheduleImTokenRequest posts fetchImToken, whose error callback raises the shared
 * requestCount and calls the scheduler again, so the two loop until a success or the cap.
 * resetChatState clears conversations and logs out.
 */
package com.braberio.chat

import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.RxTransformers
import com.android.lesdo.util.UserSession
import com.braberio.bean.chat.ReqImToken
import com.braberio.bean.trace.TraceBean
import com.braberio.chat.conversation.ConversationViewModel
import com.braberio.libim.ImStateManager
import com.braberio.libim.BraberioImManager
import com.braberio.utils.ErrorReporter
import com.xabber.android.data.Application

object BraberioImHelper {

    /**
     * Counts failed fetches in the current round. The scheduler and the error callback both use
     * it, and only a call with retry = false clears it.
     */
    var requestCount = 0

    const val GIF_PATH = "braberioGif"

    val BRABERIO_IDS = arrayListOf("186")

    fun resetChatState() {
        ConversationViewModel.instance.resetConversations()
        BraberioImManager.logout()
    }

    /**
     * Pass retry = false to start a new round. Trace: attempts are posted after 0, 1, 2 and 3
     * seconds. The fourth failure makes requestCount 4, which exceeds 3 and ends the round, so a
     * round makes at most four fetches.
     */
    fun scheduleImTokenRequest(retry: Boolean = false) {
        DebugLog.logChat("onReqImToken retry = $retry , requestCount = $requestCount")
        if (!retry) {
            requestCount = 0
        }
        if (requestCount > 3) {
            DebugLog.logChat("onReqImToken is max retry count , end !!!")
            // -2: token requests gave up after the retries
            ImStateManager.instance.updateState(-2)
            return
        }
        // each retry waits one second longer than the previous one
        Application.getInstance().handler.postDelayed(
            { fetchImToken() },
            requestCount * 1000L
        )
    }

    private fun fetchImToken() {
        // Without a user id the fetch stops here, with no state update and no retry.
        val userId = UserSession.getInstance().userId ?: return
        ApiManager.instance.apiService.onLoadImToken(ReqImToken(userId))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(object : NetCallbackAdapter<String?>() {
                override fun doOnStart() {
                    super.doOnStart()
                    if (requestCount == 0) {
                        // -1: a fresh token request is starting
                        ImStateManager.instance.updateState(-1)
                    }
                }

                override fun doOnError(data: String?, code: Int, bizCode: String?, msg: String?) {
                    super.doOnError(data, code, bizCode, msg)
                    val traceInfo = "BraberioImHelper onError code = $code,bizCode = $bizCode,msg = $msg,retryCount = $requestCount"
                    DebugLog.logChat(traceInfo)
                    ErrorReporter.report(TraceBean(traceInfo))
                    requestCount++
                    scheduleImTokenRequest(true)
                }

                override fun doOnSuccess(data: String?, bizCode: String?) {
                    // A null token is dropped, so no login happens, requestCount is not reset and
                    // the state stays as it was.
                    if (data == null) return
                    DebugLog.logChat("BraberioImHelper token received")
                    val userInfo = UserSession.getInstance().imUser
                    BraberioImManager.login(data, userInfo)
                }
            })
    }

    fun getGifAssetUrl(name: String): String {
        return "file:///android_asset/$GIF_PATH/$name"
    }
}
