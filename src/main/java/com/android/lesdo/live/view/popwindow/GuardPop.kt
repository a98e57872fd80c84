/*
 * Shows the guard's price, and whether guardUserId is set, with a rules button and an open button.
 * The open button is hidden when isLiveOwn is true. Each button closes this popup before calling
 * its callback, so the callback can open the next popup, such as BuyGuardPop, without this one
 * staying on top.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.view.View
import com.android.lesdo.live.net.GetGuardValueInfo

/**
 * The anchor's super guard (one per anchor): what it costs and whether someone holds it. The rules
 * link opens the guard rules; a viewer can open the guard, the anchor only looks.
 */
class GuardPop(activity: Activity, info: GetGuardValueInfo, isLiveOwn: Boolean, onRules: () -> Unit, onBuy: () -> Unit) :
    LiveLinkPopupWindow(activity) {

    init {
        tvTitle.text = "超级守护"
        tvLevel.visibility = View.VISIBLE
        tvLevel.text = if (info.guardUserId.isNullOrEmpty()) "还没有人守护主播" else "主播已有超级守护"
        tvCountdown.visibility = View.VISIBLE
        tvCountdown.text = "守护心意：${info.guardDobi} 乐豆"
        showButtons("守护规则", "开通守护")
        tvRight.visibility = if (isLiveOwn) View.GONE else View.VISIBLE
        tvLeft.setOnClickListener {
            dismiss()
            onRules()
        }
        tvRight.setOnClickListener {
            dismiss()
            onBuy()
        }
        root.setOnClickListener { dismiss() }
    }
}
