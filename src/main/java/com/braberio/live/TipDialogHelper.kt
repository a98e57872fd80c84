/*
 * Shows a one-button alert asking to edit the profile; the runnable runs from the dismiss
 * listener, so it runs however the alert closes, whether by OK, back or a tap outside.
 */
package com.braberio.live

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.android.lesdo.R

/** Asks the user to complete the profile; the action goes on when the tip is closed. */
object TipDialogHelper {
    @JvmStatic
    fun showEditInfoTip(activity: Activity, runnable: Runnable?) {
        AlertDialog.Builder(activity)
                .setMessage(R.string.tip_edit_info)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { runnable?.run() }
                .show()
    }
}
