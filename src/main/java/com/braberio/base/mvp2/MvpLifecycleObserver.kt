/*
 * Once registered on a lifecycle, calls the presenter's detachView when that lifecycle reaches
 * ON_DESTROY.
 */
package com.braberio.base.mvp2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Detaches the presenter when its view's lifecycle ends, so no callback reaches a dead view. */
class MvpLifecycleObserver(private val presenter: MvpPresenter<*>) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.detachView()
    }
}
