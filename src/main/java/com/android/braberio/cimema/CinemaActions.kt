/*
 * Connects the cinema request's subscriber callbacks to CinemaFragment: the reply goes to
 * loadData, and both error and completion end the loading state.
 */
package com.android.braberio.cimema

import com.android.braberio.cimema.model.CinemaInfo
import rx.functions.Action0
import rx.functions.Action1

/** The cinema page's reply: its films and banners into the list. */
class CinemaSuccessAction(private val fragment: CinemaFragment) : Action1<CinemaInfo> {
    /**
     * The info may be null and is passed on as it is.
     */
    override fun call(info: CinemaInfo?) = fragment.loadData(info)
}

/** A failed cinema request ends the loading state. */
class CinemaErrorAction(private val fragment: CinemaFragment) : Action1<Throwable> {
    override fun call(error: Throwable?) {
        error?.printStackTrace()
        // The loading state is reset on error too, since a stream that fails never reaches the
        // complete action.
        fragment.resetLoadingState()
    }
}

/** The cinema request is done: the loading state ends. */
class CinemaCompleteAction(private val fragment: CinemaFragment) : Action0 {
    override fun call() = fragment.resetLoadingState()
}
