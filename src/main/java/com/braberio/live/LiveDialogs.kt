/*
 * All three notices go through notice: a plain alert whose one button only closes it. The two
 * fixed notices pass a null title.
 */
package com.braberio.live

import android.app.Activity
import android.app.AlertDialog
import com.android.lesdo.R

/** The notices the anchor's room shows: lost connection, a warning from the service, a chat room it could not join. */
object LiveDialogs {

    fun onDisconnect(activity: Activity) = notice(activity, null, activity.getString(R.string.live_disconnected))

    fun showNotifyDialog(activity: Activity, content: String, title: String) = notice(activity, title, content)

    fun onJoinRoomFailed(activity: Activity) = notice(activity, null, activity.getString(R.string.live_join_room_failed))

    private fun notice(activity: Activity, title: String?, message: String) {
        // Activities that are finishing or destroyed are skipped, since showing a dialog on them
        // can throw a window token error.
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.live_got_it, null)
            .show()
    }
}
