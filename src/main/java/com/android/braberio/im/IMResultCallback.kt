/*
 * Base callback with empty success and error hooks, so subclasses override only the outcome they
 * need.
 */
package com.android.braberio.im

open class IMResultCallback<T> {

    open fun onSuccess(t: T) {}

    open fun onError() {}

}
