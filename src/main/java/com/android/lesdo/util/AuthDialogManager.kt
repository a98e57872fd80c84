/*
 * Builds an AlertDialog on the activity WatchState reports as current. The positive button's text
 * falls back to a default when the error has none, and it opens SingleWebActivity only for a
 * non-empty url. The negative button only closes the dialog.
 */
package com.android.lesdo.util

import androidx.appcompat.app.AlertDialog
import com.android.braberio.data.DataNetError
import com.android.lesdo.activity.SingleWebActivity
import com.braberio.lifecycle.WatchState

/**
 * Asks the user to verify the account (type 3: bind a phone) over the screen now shown: the
 * error's title and reason, and its button opening the error's page.
 */
object AuthDialogManager {
    fun show(error: DataNetError) {
        // With no current activity nothing is shown and the error is dropped.
        val activity = WatchState.getInstance().activity ?: return
        AlertDialog.Builder(activity)
                .setTitle(error.title)
                .setMessage(error.reason)
                .setPositiveButton(error.buttonText ?: "去绑定") { _, _ ->
                    if (!error.url.isNullOrEmpty()) SingleWebActivity.into(activity, error.url, false)
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
