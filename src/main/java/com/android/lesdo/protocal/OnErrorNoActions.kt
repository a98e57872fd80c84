/*
 * An RxJava error action that ignores whatever it receives, null included.
 */
package com.android.lesdo.protocal

import rx.functions.Action1

/**
 * The default error action of subscribeLD: a transport error is dropped.
 */
class OnErrorNoActions : Action1<Throwable> {
    override fun call(t: Throwable?) {}
}
