/*
 * Shows a live room's refusal reason in a dialog that cannot be dismissed, and its single button
 * finishes the activity. The code, user id and parent view are taken but never read.
 */
package com.android.lesdo.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.android.lesdo.R

/**
 * A live room that refuses the viewer (1009 blocked by the anchor, 1002 kicked out): the reason, and back out of the
 * room, as the live rooms show it.
 */
object LiveErrorHandler {
    @JvmStatic
    fun handleEnterError(code: Int, reason: String?, liveUserId: Int, activity: Activity, parent: View?) {
        // An activity that is already finishing gets no dialog, since one shown on it would have
        // no window left to attach to.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity, R.style.AlertDialogHasTitle)
            .setMessage(reason)
            .setCancelable(false)
            .setNegativeButton("返回") { _, _ -> activity.finish() }
            .create().show()
    }
}
