/*
 * Fills the pop_user_level_charm layout for a live-level upgrade. The picture comes from
 * UserLevelHelper.getUserLiveLevelByLivePopupWindowHead for the new level, and the level is
 * formatted into the live_level_live_upgrade string.
 */
package com.android.braberio.live.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.android.braberio.R
import com.android.braberio.level.UserLevelHelper

/**
 * An anchor's live level reaching the top band (25): the band's head picture and the level. tv_ok dismisses it.
 */
class LiveLevelSuperUpgradePopupWindow(private val context: Context, private val newUserLevel: Int) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_user_level_charm, null)
        contentView.findViewById<ImageView>(R.id.iv_level_image).setImageResource(UserLevelHelper.getUserLiveLevelByLivePopupWindowHead(newUserLevel))
        contentView.findViewById<TextView>(R.id.tv_level).text = context.getString(R.string.live_level_live_upgrade, newUserLevel)
        contentView.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        // The window fills its parent and doesn't take focus, so key presses such as back go to
        // the window beneath it. The OK button is the shown way to close it.
        isFocusable = false
    }
}
