/*
 * Shows toasts from any thread: each request goes to the main thread, cancels the toast kept from
 * the last request and shows the new one. The public entry points differ only in where the text
 * comes from and in duration. showLong and showTip are long; all the others are short.
 */
package com.braberio.utils

import android.content.Context
import android.widget.Toast
import com.android.lesdo.R
import com.xabber.android.data.Application

/**
 * The app's toasts (also reached as com.android.lesdo.util.ToastUtil, utilcode ToastUtil/ToastUtils):
 * one toast at a time, shown on the main thread, with the application context where none is given.
 */
object ToastUtil {
    /**
     * The last toast shown; it is only read and written inside the runOnUiThread block.
     */
    private var current: Toast? = null

    private fun toast(context: Context?, text: CharSequence?, duration: Int) {
        // Null or empty text does nothing at all, not even cancel the current toast; showLoading
        // with a null context ends here.
        if (text.isNullOrEmpty()) return
        // The application context keeps the toast from holding on to an activity that may close
        // first.
        val app = (context ?: Application.getInstance()).applicationContext
        Application.getInstance().runOnUiThread {
            current?.cancel()
            current = Toast.makeText(app, text, duration).also { it.show() }
        }
    }

    @JvmStatic fun show(text: String?) = toast(null, text, Toast.LENGTH_SHORT)
    @JvmStatic fun show(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_SHORT)
    @JvmStatic fun show(context: Context, resId: Int) = toast(context, context.getString(resId), Toast.LENGTH_SHORT)
    @JvmStatic fun showShort(text: String?) = toast(null, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showShort(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showShort(resId: Int) = toast(null, Application.getInstance().getString(resId), Toast.LENGTH_SHORT)
    @JvmStatic fun showLong(text: String?) = toast(null, text, Toast.LENGTH_LONG)
    @JvmStatic fun showLong(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_LONG)
    @JvmStatic fun showToast(text: String?) = toast(null, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showToast(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showText(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showTip(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_LONG)
    @JvmStatic fun showError(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showNotice(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_SHORT)
    @JvmStatic fun shoAnyWhere(context: Context?, text: String?) = toast(context, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showDebugToast(text: String?) = toast(null, text, Toast.LENGTH_SHORT)
    @JvmStatic fun showLoading(context: Context?) = toast(context, context?.getString(R.string.loading), Toast.LENGTH_SHORT)

    /** Replaces whatever toast is showing with this text. */
    @JvmStatic fun cancelToast(text: String?) = toast(null, text, Toast.LENGTH_SHORT)
}
