/*
 * Shows a full-screen popup that announces a new charm level. The layout is set as contentView
 * before initView runs, because initView takes the level image from UserLevelHelper for
 * newUserLevel, makes the OK button dismiss the popup and sizes the window to match the parent.
 */
package com.android.braberio.live.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.android.braberio.R
import com.android.braberio.level.UserLevelHelper

class LiveLevelUpgradePopupWindow(private var context: Context,private var newUserLevel:Int) : PopupWindow(context){

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_user_level_upgrade_charm, null)
        val rootView = contentView
        initView(rootView)
        isOutsideTouchable = true
        isFocusable = false

    }

    protected fun initView(rootView: View) {
        rootView.findViewById<ImageView>(R.id.iv_level_image).setBackground(UserLevelHelper.getUserLevelCharmIcon(newUserLevel))
        rootView.findViewById<TextView>(R.id.tv_ok).setOnClickListener({ dismiss() })
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

}
