/*
 * A shared Action1 that swallows any Throwable, usable as an Rx error callback.
 */
package com.braberio.base.extensions

import rx.functions.Action1

object IgnoreErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        //Ignore
    }
}
