/*
 * A framework DialogFragment that shows a bare ProgressBar. A request flag shared by show and
 * dismiss lets the two be called in any order.
 */
package com.android.braberio.util.dialog

import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.widget.ProgressBar

/**
 * A spinner shown over a platform Activity (the face liveness screen) while a request runs.
 */
@Suppress("DEPRECATION")
class LoadingDialog : DialogFragment() {

    private var showRequested = false

    fun show(manager: FragmentManager, cancelable: Boolean) {
        isCancelable = cancelable
        if (!isAdded) {
            show(manager, "LoadingDialog")
            // Covers the time before the show transaction commits, while isAdded is still false,
            // so a dismiss that comes early still removes the dialog.
            showRequested = true
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity).apply { setContentView(ProgressBar(context)) }
    }

    override fun dismiss() {
        // State loss is allowed, so dismissing after the activity has saved its state does not
        // throw.
        if (isAdded || showRequested) super.dismissAllowingStateLoss()
        showRequested = false
    }
}
