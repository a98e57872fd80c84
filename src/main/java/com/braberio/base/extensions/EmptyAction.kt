/*
 * A shared Action0 that does nothing, usable as an Rx completion callback.
 */
package com.braberio.base.extensions

import rx.functions.Action0

object EmptyAction : Action0 {
    override fun call() {
        // Do nothing
    }
}
