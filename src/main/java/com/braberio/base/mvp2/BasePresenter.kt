/*
 * Holds the presenter's view reference and, when that view is a Fragment or AppCompatActivity,
 * hooks an MvpLifecycleObserver built from this presenter onto the view's lifecycle. attachView
 * stores the view and then registers the observer. detachView unregisters it before clearing the
 * reference, because the removal needs the view's lifecycle.
 */
package com.braberio.base.mvp2

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.lesdo.util.DebugLog

open class BasePresenter<V : MvpView> : MvpPresenter<V> {

    protected var mView: V? = null

    /** The attached view, null once detached. */
    val view: V?
        get() = mView

    /**
     * Lazy, so attach and detach use the same instance, and removal undoes the earlier add.
     */
    protected val lifecycleObserver: MvpLifecycleObserver by lazy { MvpLifecycleObserver(this) }


    private fun addLifecycleObserver(){
        // Off the main thread, registration is skipped, but attachView still stores the view.
        if (Looper.myLooper() != Looper.getMainLooper()) return
        // Any other view type gets no observer.
        if (mView is Fragment) {
            DebugLog.logDebugTag("mvp", "view is Fragment addObserver")
            (mView as Fragment?)?.lifecycle?.addObserver(lifecycleObserver)
        }else if (mView is AppCompatActivity){
            DebugLog.logDebugTag("mvp", "view is AppCompatActivity addObserver")
            (mView as AppCompatActivity?)?.lifecycle?.addObserver(lifecycleObserver)
        }

    }

    private fun removeLifecycleObserver(){
        if (Looper.myLooper() != Looper.getMainLooper()) return
        if (mView is Fragment) {
            DebugLog.logDebugTag("mvp", "view is Fragment removeObserver")
            (mView as Fragment?)?.lifecycle?.removeObserver(lifecycleObserver)
        }else if (mView is AppCompatActivity){
            DebugLog.logDebugTag("mvp", "view is AppCompatActivity removeObserver")
            (mView as AppCompatActivity?)?.lifecycle?.removeObserver(lifecycleObserver)
        }
    }

    override fun attachView(view: V?) {
        this.mView = view
        DebugLog.logDebugTag("mvp", "attachView view = ${this.mView}")
        addLifecycleObserver()
    }

    override fun detachView() {
        DebugLog.logDebugTag("mvp", "detachView")
        // Must run before mView is nulled, or the type checks fail and the observer stays on the
        // lifecycle.
        removeLifecycleObserver()
        mView = null
        DebugLog.logDebugTag("mvp", "detachView view = $mView")
    }

}
