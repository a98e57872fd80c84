/*
 * Sets the click listener when the view is non-null; a null view is ignored.
 */
package com.braberio.utils

import android.view.View

/** Binds a click action to a view found by id; a missing view is skipped. */
object ViewClickBinder {
    @JvmStatic
    fun bind(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }
}
