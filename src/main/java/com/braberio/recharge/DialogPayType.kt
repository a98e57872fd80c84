/*
 * Shows a dialog with two pay-method views; a tap on either one reports PAY_WX or PAY_ALI through
 * PayTypeListener and then dismisses the dialog. The listener is fixed at construction and may be
 * null.
 */
package com.braberio.recharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.android.lesdo.R

/**
 * @Description：   支付方式对话框
 */
class DialogPayType(ctx: Context, callback: PayTypeListener?) : AlertDialog(ctx) {

    /**
     * Holds the context the dialog was built with, exactly as given.
     */
    val dialogContext: Context

    init {
        dialogContext = ctx
        val root = LayoutInflater.from(ctx).inflate(R.layout.layout_recharge_select_pay_type, null)
        setView(root)
        // Because findViewById is followed by ?., a layout missing either view leaves that option
        // without a click handler instead of throwing.
        root.findViewById<View>(R.id.text_wx)?.setOnClickListener { view -> onWeChatClick(callback, this@DialogPayType, view) }
        root.findViewById<View>(R.id.text_ali)?.setOnClickListener { view -> onAliPayClick(callback, this@DialogPayType, view) }
    }

    private fun onWeChatClick(listener: PayTypeListener?, dialog: DialogPayType, view: View) {
        // The listener is notified before the dialog is dismissed.
        listener?.onPayTypeSelected(BraberioBaseRechargeActivity.PAY_WX)
        dialog.dismiss()
    }

    private fun onAliPayClick(listener: PayTypeListener?, dialog: DialogPayType, view: View) {
        listener?.onPayTypeSelected(BraberioBaseRechargeActivity.PAY_ALI)
        dialog.dismiss()
    }

    /**
     * Receives PAY_WX or PAY_ALI from BraberioBaseRechargeActivity; a null listener only dismisses
     * the dialog.
     */
    interface PayTypeListener {

        fun onPayTypeSelected(type: Int)
    }
}
