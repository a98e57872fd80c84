package com.braberio.recharge

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.pay.CoinPayCentralActivity
import com.braberio.base.dialogs.DialogBaseCenter
import com.braberio.live.recharge.LiveRechargeManager

/**
 * A room's fast recharge: the viewer's coins now, and the way to the coin store.
 */
class DialogRecharge(private val activity: Activity) : DialogBaseCenter(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_upload_no_human

    override fun initViews(root: View) {
        root.findViewById<TextView>(R.id.text_title)?.setText(R.string.live_recharge_title)
        root.findViewById<TextView>(R.id.text_content)?.text =
            context.getString(R.string.live_recharge_coins, if (LiveRechargeManager.userCoins < 0) "--" else LiveRechargeManager.userCoins.toString())
        root.findViewById<TextView>(R.id.text_cancel)?.apply {
            setText(R.string.close)
            setOnClickListener { dismiss() }
        }
        root.findViewById<TextView>(R.id.text_confirm)?.apply {
            setText(R.string.live_gift_pay)
            setOnClickListener {
                dismiss()
                CoinPayCentralActivity.launch(activity, 0)
            }
        }
    }
}
