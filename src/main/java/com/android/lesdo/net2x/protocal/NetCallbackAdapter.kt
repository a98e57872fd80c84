/*
 * Gives every step an empty body, so subclasses override only the steps they need.
 */
package com.android.lesdo.net2x.protocal

/**
 * A HandleSubscriber whose steps do nothing unless overridden; an error also comes as
 * (data, code, bizCode, msg).
 */
open class NetCallbackAdapter<D> : HandleSubscriber<D>() {
    override fun doOnStart() {}
    override fun doOnSuccess(data: D?, msg: String?) {}
    override fun doOnError(e: BrabeRioNetException?, data: D?) {
        // A null exception arrives as code -1, with null bizCode and msg.
        doOnError(data, e?.code ?: -1, e?.bizCode, e?.msg)
    }

    open fun doOnError(data: D?, code: Int, bizCode: String?, msg: String?) {}
    override fun doOnCompleted() {}
    override fun doOnFinished() {}
}

/** The same adapter under the name some callers use. */
typealias SimpleSubscriber<D> = NetCallbackAdapter<D>
