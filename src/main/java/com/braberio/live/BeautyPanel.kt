/*
 * Shows a single-choice dialog of beauty levels from resources. A pick turns the index into a Zego
 * beauty setting for the live room and closes the dialog. The choice is kept in the companion, so
 * every panel in the process opens on the level last picked.
 */
package com.braberio.live

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.android.lesdo.R
import com.android.lesdo.live.zego.ZegoApiManager
import com.android.lesdo.live.zego.util.ZegoRoomUtil

/**
 * The anchor's beauty panel: picks a beauty level (none, polish, whiten, both, with skin
 * whitening) and applies it to the stream being published.
 */
class BeautyPanel(private val activity: Activity) {

    fun show(anchor: View?) {
        // A finishing activity gets no dialog, since showing a window there can throw.
        if (activity.isFinishing) return
        val levels = activity.resources.getStringArray(R.array.live_beauty_levels)
        AlertDialog.Builder(activity)
            .setTitle(R.string.live_beauty_title)
            .setSingleChoiceItems(levels, selected) { dialog, which ->
                selected = which
                // The item index is what getZegoBeauty maps, so the string array's order must
                // match its levels.
                ZegoApiManager.getInstance().zegoLiveRoom.enableBeautifying(ZegoRoomUtil.getZegoBeauty(which))
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        /** The level chosen last in this run (the rooms start at none). */
        private var selected = 0
    }
}
