/*
 * Turns an RxJava stream of BaseResponse objects into NetCallback hooks: onStart forwards to
 * doOnStart, onNext sorts each response into success or error, and onCompleted and onError both
 * end with doOnFinished. A response counts as success only when code is 200 and bizCode equals
 * "00000". Anything else is wrapped in a BrabeRioNetException and passed to doOnError, and some
 * business codes first show a user-facing dialog. Subclasses supply the do* hooks through
 * NetCallback.
 */
package com.android.lesdo.net2x.protocal

import android.text.TextUtils
import com.android.braberio.net2x.response.BaseResponse
import com.android.lesdo.util.DialogUtils as MessageToast
import com.android.lesdo.util.ex.getUserId
import com.android.lesdo.util.ex.logError
import com.android.lesdo.util.ex.logException
import com.braberio.bean.BrabeRioException
import com.xabber.android.data.Application
import rx.Subscriber

/**
 * 处理网络请求的回调
 */
abstract class HandleSubscriber<D> : Subscriber<BaseResponse<D?>?>(), NetCallback<D> {

    override fun onStart() {
        super.onStart()
        doOnStart()
    }

    override fun onCompleted() {
        doOnCompleted()
        doOnFinished()
    }

    override fun onError(e: Throwable?) {
        // Stream failures get the fixed code -2020 and bizCode "-1"; e may be null, in which case
        // the message passed is null too.
        val netException = BrabeRioNetException.create(e, -2020, "-1", e?.message)
        if (e != null) {
            logException("HandleSubscriber", e)
        }
        // There is no response body for a stream error, so data is null; doOnFinished runs after
        // doOnError, so finishing work sees the error already delivered.
        doOnError(netException, null)
        doOnFinished()
    }

    override fun onNext(response: BaseResponse<D?>?) {
        if (response == null) {
            // A null response is reported with code -2021, but doOnFinished is not called here; it
            // only runs later from onCompleted or onError.
            val netException =
            BrabeRioNetException.create(BrabeRioException.create(-2021), -2021, "-1")
            doOnError(netException, null)
            return
        }
        val code = response.code
        val bizCode = response.bizCode
        // Example: code 200 with bizCode "00000" reaches doOnSuccess, code 200 with "10003" goes
        // to handleBizError, and code 500 takes the else branch.
        if (code == 200) {
            if (TextUtils.equals(bizCode, "00000")) {
                doOnSuccess(response.data, response.msg)
            } else {
                handleBizError(response)
            }
        } else {
            val netException = BrabeRioNetException.create(
                BrabeRioException.create(response.code, response.msg),
                response.code,
                response.bizCode,
                response.msg
            )
            // Unlike onError, the response data is forwarded so callers can read the body of a
            // failed request.
            doOnError(netException, response.data)
            logError(
                "HandleSubscriber",
                "网络请求失败，code = " + netException.code +
                        ",bizCode = " + netException.bizCode +
                        ",msg = " + netException.msg
            )
        }
    }

    /**
     * 处理业务错误码
     */
    private fun handleBizError(response: BaseResponse<D?>) {
        val bizCode = response.bizCode
        if (bizCode != null) {
            // "10003" shows the token error dialog, while "10004" and "10005" both open the ban
            // screen with the current user id and message. Any other code only gets the generic
            // error below, and dialogs appear before doOnError runs.
            when (bizCode) {
                "10003" -> MessageToast.showTokenError(Application.getInstance().applicationContext)
                "10004" -> MessageToast.startBanUser(
                    Application.getInstance().applicationContext, getUserId(),
                    response.msg
                )
                "10005" -> MessageToast.startBanUser(
                    Application.getInstance().applicationContext,
                    getUserId(), response?.msg
                )
                else -> {}
            }
        }
        // Every business error, whether or not a dialog was shown, still reaches doOnError and is
        // logged.
        val netException = BrabeRioNetException.create(
            BrabeRioException.create(response.code, response.msg),
            response.code,
            response.bizCode,
            response.msg
        )
        doOnError(netException, response?.data)
        logError(
            "HandleSubscriber",
            "网络请求失败，code = " + netException.code +
                    ",bizCode = " + netException.bizCode +
                    ",msg = " + netException.msg
        )
    }


}
