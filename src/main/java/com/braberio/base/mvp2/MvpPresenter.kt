/*
 * attachView accepts a null view; detachView ends the binding and takes no arguments.
 */
package com.braberio.base.mvp2

/** A presenter bound to one view at a time. */
interface MvpPresenter<V : MvpView> {
    fun attachView(view: V?)
    fun detachView()
}
