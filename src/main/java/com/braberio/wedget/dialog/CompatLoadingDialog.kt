/*
 * A reusable DialogFragment that shows a plain progress spinner.
 */
package com.braberio.wedget.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A spinner shown while a request runs; one instance is shown and closed again as often as needed.
 */
class CompatLoadingDialog : DialogFragment() {

    /**
     * show commits the fragment later, so isAdded is still false right after it. This flag lets a
     * close that comes before the commit still dismiss the dialog.
     */
    private var showRequested = false

    fun show(manager: FragmentManager, cancelable: Boolean) {
        isCancelable = cancelable
        // Skipping the show while added avoids adding the same fragment twice.
        if (!isAdded) {
            show(manager, "CompatLoadingDialog")
            showRequested = true
        }
    }

    fun close() {
        if (isAdded || showRequested) dismissAllowingStateLoss()
        showRequested = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
    }
}
