/*
 * A full-screen popup on a dimmed backdrop that closes on any tap on its content.
 */
package com.android.lesdo.lvb.profit

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.android.lesdo.R

/**
 * Shown once a payout account is added (WithdrawalsDialog): the withdrawal is applied for; a tap closes it.
 */
class WithdrawSuccessPop(context: Context) : PopupWindow(context) {
    init {
        contentView = View.inflate(context, R.layout.pop_withdraw_success, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so that it takes touches and the back key instead of the window below.
        isFocusable = true
        // The alpha byte 0x66 on black darkens the screen behind to about 40 percent.
        setBackgroundDrawable(ColorDrawable(0x66000000))
        contentView.setOnClickListener { dismiss() }
    }
}
