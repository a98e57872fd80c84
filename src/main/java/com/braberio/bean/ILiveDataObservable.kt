/*
 * notifyData sets the value, and observer registers a callback whose owner may be null. getData
 * reads the value, which may be null.
 */
package com.braberio.bean

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** A value held in LiveData: set from any thread, observed with a lifecycle. */
interface ILiveDataObservable<T> {
    fun notifyData(data: T)
    fun observer(owner: LifecycleOwner?, observer: Observer<T>)
    fun getData(): T?
}
