/*
 * Opens the recharge dialog for a room, and the dialog's action calls the room's
 * onShowFastRecharge.
 */
package com.android.lesdo.live.helper

import com.android.lesdo.live.LivePlayerBaseActivity2
import com.braberio.live.dialogs.DialogLinkRecharge

/**
 * A viewer's coins do not cover a gift, a barrage or a red envelope: the room offers to recharge.
 */
object LiveDialogHelper {
    fun showAddCoinNumPop4AudienceActivity(activity: LivePlayerBaseActivity2) {
        // A finishing activity cannot show a dialog, so the call is dropped.
        if (activity.isFinishing) return
        DialogLinkRecharge(activity).showWithAction { activity.onShowFastRecharge() }
    }
}
