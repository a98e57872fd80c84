/*
 * Top-level helpers used across the app: dp and sp to pixel conversion, user-session lookups,
 * colour lookup across API levels, logging and toast wrappers, logout and ViewModel retrieval.
 * JvmName fixes the Java class name, so Java callers see these as static methods of
 * AppExtensionsKt. Several receivers go unused, and those functions read only global singletons.
 */
@file:JvmName("AppExtensionsKt")

package com.android.lesdo.util.ex

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.Log
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.android.lesdo.util.DialogUtils
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.LogUtils
import com.braberio.common.LogoutManager
import com.braberio.utils.ToastUtil

/**
 * Uses the system display metrics, not the app's resources, and toInt truncates. For example, 3 at
 * density 2.625 gives 7.875, which becomes 7.
 */
val Int.dp2px: Int
    get() {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

val Int.sp2px: Int
  get() {
  return TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, this.toFloat(),
    Resources.getSystem().displayMetrics
  ).toInt()
}

/**
 * Both functions ignore their receiver. isCurrentUser returns true when the session id and the
 * argument are both null.
 */
fun Any.getUserId() : String? = UserSession.getInstance().userId
fun Any.isCurrentUser(userId: String?) : Boolean = UserSession.getInstance().userId == userId

fun Context.getColorCompat(@ColorRes id: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // From M onward the colour resolves against a fresh theme with no style applied, not
        // against this context's theme.
        this.resources.getColor(id, this.resources.newTheme())
    } else {
        this.resources.getColor(id)
    }
}

 fun Any.logError(tag: String, msg: String) {
        LogUtils.e(tag, msg)
    }

    fun Any.logException(tag: String, t: Throwable){
        // Turns the whole stack trace, causes included, into one string and logs it at error
        // level.
        val msg = Log.getStackTraceString(t)
        LogUtils.e(tag, msg)
    }

    fun Any.logInfo(tag: String, msg: String) {
        LogUtils.i(tag, msg)
    }
fun Context.logout() {
        LogoutManager.logout()
    }

infix fun <A, B> A.pairOf(that: B): Size<A, B> = Size(this, that)

fun Context.showToast(msg: String?) {
        // A null message is dropped. This uses applicationContext, while showLongToast passes
        // this.
        msg?.let { DialogUtils.showShortToast(applicationContext, msg) }
    }
fun Context.showLongToast(msg: String){
        DialogUtils.showLongToast(this, msg)
    }
fun reportError(msg: String?) {
        msg?.let { ToastUtil.showToast(msg)}
    }

fun Context.noOp(msg: String?){
}

/**
 * get viewModel object for that specify T
 *
 * ViewModelFactory is needed when your viewModel has non empty constructor
 */
fun <T : ViewModel> ViewModelStoreOwner.getViewModel(modelClass: Class<T>): T {
    return ViewModelProvider(this).get(modelClass)
}

/** The forms called with the context as an argument (inside callbacks). */
fun showToast(context: Context?, msg: String?) = context?.showToast(msg)

/**
 * Without this JvmName, the function would compile to getUserId(Object), the same JVM signature as
 * the Any.getUserId extension. Its argument is ignored.
 */
@JvmName("userIdOf")
fun getUserId(context: Any?): String? = UserSession.getInstance().userId
