/*
 * A callback for one call's stages; success and error both carry the reply data, which may be
 * null.
 */
package com.android.lesdo.net2x.protocal

/**
 * The steps of a facade API call, as HandleSubscriber reports them.
 */
interface NetCallback<D> {
    fun doOnStart()
    fun doOnSuccess(data: D?, msg: String?)
    fun doOnError(e: BrabeRioNetException?, data: D?)
    fun doOnCompleted()
    fun doOnFinished()
}
