/*
 * Follows or unfollows another user through createRS and reports the outcome through the callback
 * and a toast. setAttention rejects the user's own id and maps isAttent to an operation type. It
 * runs the request on an IO thread and sends the result on the main thread to onAttentionResult or
 * onAttentionError.
 */
package com.android.lesdo.util

import android.content.Context
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.live.view.ToastCommom
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.utilcode.util.ToastHelper
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Attention Helper Class.
 */
object AttentionHelper2 {
    private fun onAttentionResult(callBack: (Boolean) -> Unit, context: Context, userId: String, info: ReusltInfo?) {
        if (info == null) {
            callBack(false)
            ToastHelper.show(context.getString(R.string.social_attention_error))
        } else if (info.getResult() == 0) {
            callBack(true)
            ToastCommom.ToastShow(context, context.getString(R.string.phone_attention_text), 3000)
            // The IM attention notice is sent only after a result of 0.
            IMChatPushHelper.attention(userId)
        }
    }

    private fun onAttentionError(callBack: (Boolean) -> Unit, context: Context, e: Throwable?) {
        callBack(false)
        e?.printStackTrace()
        ToastHelper.show(context.getString(R.string.social_attention_error))
    }

    fun setAttention(context: Context, userId: String, isAttent: Boolean, callBack: (Boolean) -> Unit) {
        val myUserId = UserSession.getInstance().userId
        // This early return happens without calling callBack.
        if (myUserId == userId) { // 不能关注自己
            Toast.makeText(context, "不能关注自己哟!", Toast.LENGTH_SHORT).show()
            return
        }
        // For example, true sends "1" and false sends "2".
        val rsOperateType: String = if (isAttent) {
            "1"
        } else {
            "2"
        }

        RetrofitService.getInstance().api.createRS(CreateRSRequest(userId, rsOperateType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info -> onAttentionResult(callBack, context, userId, info) }, { e -> onAttentionError(callBack, context, e) })
    }
}
