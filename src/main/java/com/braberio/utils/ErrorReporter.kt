/*
 * Sends a trace to the server in the background and ignores both the response and any failure.
 */
package com.braberio.utils

import com.android.lesdo.net2x.ApiManager
import com.braberio.bean.trace.ReqTrace
import com.braberio.bean.trace.TraceBean
import rx.schedulers.Schedulers

/** Sends an error trace to the server's app log (facade trace); failures to send are dropped. */
object ErrorReporter {

    fun report(bean: TraceBean) {
        // The empty error handler keeps RxJava from raising OnErrorNotImplementedException when
        // sending fails.
        ApiManager.instance.userApi.trace(ReqTrace(bean))
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    fun report(message: String) = report(TraceBean(message))
}
