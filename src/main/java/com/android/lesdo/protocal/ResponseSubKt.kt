/*
 * Subscribes to server results. A result code of 0 goes to onNext, any other code goes to the
 * error action, and stream errors go to onError.
 */
package com.android.lesdo.protocal

import com.android.braberio.data.DataErrorHandler
import com.android.braberio.data.DataResult
import com.android.braberio.live.model.ReusltInfo
import com.android.lesdo.util.AppLog
import rx.Observable
import rx.Subscription
import rx.functions.Action1

inline fun <T : ReusltInfo> Observable<T>.subscribeLD(
    onError: Action1<Throwable> = OnErrorNoActions(),
    crossinline onNext: ((post: T) -> Unit)
): Subscription {
    return subscribe(
        { result ->
            if (result.getResult() == 0) {
                onNext(result)
            } else {
                // An OnDataErrorActions receives the failed result itself. The default
                // OnErrorNoActions shows a generic server-failure message instead, and any other
                // Action1 gets nothing for a nonzero code.
                if (onError is OnDataErrorActions) {
                    onError.call(result)
                } else if (onError is OnErrorNoActions) {
                    DataErrorHandler.getInstance()
                        .handleDataErrorMessage(DataResult.RESULT_FAILURE_SERVER)
                }
            }
        },
        {
            onError.call(it)
        },
        {
            AppLog.debugNoTrace("请求完成")
        }
    )
}
