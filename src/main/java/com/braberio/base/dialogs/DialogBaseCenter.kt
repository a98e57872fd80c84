/*
 * Base for centered dialogs, built entirely during construction. It makes the window background
 * transparent, pads the decor view left and right by paddingDp converted to pixels, inflates the
 * subclass layout, passes it to initViews and sets it as the content. Dialogs start cancelable by
 * back press and outside touch.
 */
package com.braberio.base.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.android.braberio.R
import com.braberio.utils.DensityUtils

abstract class DialogBaseCenter constructor(ctx: Context, private val paddingDp: Int = 30) : AlertDialog(ctx) {
    init {
        window?.also { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            window.decorView?.apply {
                val padding = DensityUtils.dpToPxWithApp(paddingDp)
                setPadding(padding, 0, padding, 0)
            }
        }
        val view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        // initViews runs inside this constructor, before subclass property initializers, so it
        // should only look up views and attach listeners.
        initViews(view)
        setView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews(root: View)
}
